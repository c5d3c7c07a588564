/*
 * Shows a list of businesses fetched from the server, rendered as one list row that holds a
 * two-column grid of every loaded item. loadData either sends a search request through ApiClient
 * or, when allowed, parses a cached response directly. ApiClient hands results back to onResponse,
 * which parses them into buzzList and notifies the adapter. buzzList is the one list shared by the
 * activity, the list adapter and each grid adapter. The refreshing and loadingMore flags steer
 * both methods during pull-to-refresh, and tapping a grid cell opens Supplier_Detail_ListAct for
 * that item.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsadex.R;
import com.solsadex.constant.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;

import app.api.ApiClient;
import app.api.JsonParser;
import cache.ImageCache;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import model.Buzz2;
import model.BuzzItem;
import callback2.ResultListener;
import stats.PageTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日分利最高页面
 * 
 */
public class Get_Coin_ListAct extends App_Base_FrameAct implements View.OnClickListener,AdapterView.OnItemClickListener,ResultListener{
	
	private MyApplication application;
	private Get_Coin_ListAct activity;
	private RelativeLayout contentLayout;
	private LinearLayout loadLayout;
	private ImageView loadImage; 
	private AnimationDrawable 	loadAnimation;
	private PullToRefreshListView listView;
	public BuzzListAdapter listAdapter;
	private LayoutInflater inflater;
	private Context context;
	private ApiClient requester;
	ImageCache dataCache;
	
	/**
	 * When either flag is true, loadData always goes to the network, and onResponse finishes the
	 * pull-to-refresh and resets the flag.
	 */
	boolean refreshing = false;
	boolean loadingMore = false;
	
	private NoOpClickListener noOpClickListener = new NoOpClickListener();
	
	/**
	 * The same instance is passed to BuzzListAdapter and to every BuzzGridAdapter, so the clear
	 * and addAll calls made here are what both adapters show after notifyDataSetChanged.
	 */
	private ArrayList<Buzz2> buzzList = new ArrayList<Buzz2>();
	
	private String imageWidth = "";
	private String imageHeight = "";
	private String longitude = ""; 
	private String latitude = ""; 
	private String keyword = "";
	private String orderId = ""; 
	private String clazzId = "";
	private String zoneId = "";
	/**
	 * Sent as a string as the last argument of searchBuzzList.
	 */
	int page = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		this.context = this;
		this.activity = this;
		application = (MyApplication) getApplication();
		dataCache = ImageCache.getInstance(this);
		// Sent as the order argument of every search request.
		orderId = application.menuCode101;
		
		initViews();
		// The activity is passed as the ResultListener, so server replies arrive in onResponse.
		initRequester();
		// Runs after initViews and initRequester, because it uses requester,
		// listAdapter, loadLayout and loadAnimation.
		loadData();
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
	 
	private void initRequester() { 
		// contentLayout must already be set by initViews when this runs.
		requester = new ApiClient(this, this, contentLayout);
	}
	
	private void initViews() {
		setContentView(R.layout.get_coin_list_act);
		setTitle("今日分利最高"); 
		hideRightButton();

		loadLayout = (LinearLayout) findViewById(R.id.get_coin_load_layout);
		loadImage = (ImageView)findViewById(R.id.get_coin_load_imageView);
		loadLayout.setVisibility(View.VISIBLE);

		// The cast requires the loading image's drawable to be an AnimationDrawable; the animation
		// runs until a response or cached data arrives.
		loadAnimation = (AnimationDrawable) loadImage.getDrawable();
		AppUtils.startDrawableAnimation(loadAnimation);
		
    	listView = (PullToRefreshListView) findViewById(R.id.guang_find_xlistview);
		// BOTH lets the user pull from either end of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listAdapter = new BuzzListAdapter(buzzList);
    	listView.setAdapter(listAdapter);
    	listView.setOnRefreshListener(new CoinRefreshListener(this));
	}
	
	/**
	 * Builds three fixed BuzzItem entries, and the index i is appended to their text. For i = 2
	 * the first name ends in "2".
	 */
	private ArrayList<BuzzItem> sampleItems(int i) {
		ArrayList<BuzzItem> items = new ArrayList<BuzzItem>();
		
		BuzzItem item = new BuzzItem();
		item.setName("海底捞" + i);
		item.setPercent("20" );
		item.setPartakeNum("1120");
		item.setDistance("1km");
		item.setPercent("20");
		item.setImageUrl("http://www.elongstatic.com/gp3/M00/6B/A3/t4YBAFRONpqAF1-CAANtTBXSf4Y972.png?v=20141027201327");
		item.setDescription("正海底捞韩式饭，新鲜肉" + i);
		items.add(item);

		BuzzItem item2 = new BuzzItem();
		item2.setName("东来顺" + i);
		item2.setDescription("东来顺正海底捞韩式饭，新鲜肉" + i);
		item2.setPartakeNum("1120");
		item2.setDistance("1km");
		item2.setPercent("20" );
		item2.setImageUrl("http://www.elongstatic.com/gp3/M00/6B/A3/t4YBAFRONpqAF1-CAANtTBXSf4Y972.png?v=20141027201327");
		items.add(item2);
		
		BuzzItem item3 = new BuzzItem();
		item3.setName("天上人间");
		item3.setDescription("东来天上人间正海底捞韩式饭，新鲜肉" + i);
		item3.setPartakeNum("1120");
		item3.setDistance("1km");
		item3.setPercent("20" );
		item3.setImageUrl("http://www.elongstatic.com/gp3/M00/6B/A3/t4YBAFRONpqAF1-CAANtTBXSf4Y972.png?v=20141027201327");	
		items.add(item3);
		
		return items;
		
	}

	/**
	 * 列表适配器
	 *
	 */
	class BuzzListAdapter extends BaseAdapter {
		private ArrayList<Buzz2> buzzList;
		
		public BuzzListAdapter(ArrayList<Buzz2> buzzList) {
			this.buzzList = buzzList;
		}
		
		@Override
		public int getCount() {
			// The whole data set is shown as a single row holding the grid, so 7 loaded items give
			// a count of 1 and a grid of 7 cells; an empty or null list gives 0 rows.
			return (buzzList != null && buzzList.size() > 0) ? 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			// With a count of at most 1, only position 0 is asked for, which returns the first
			// Buzz2.
			return buzzList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(Get_Coin_ListAct.this).inflate(R.layout.get_coin_list_layout, null);
				holder = new ListItemHolder();
				
				holder.gridView = (MyGridView) convertView.findViewById(R.id.get_coin_gridview);
				
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder)convertView.getTag();
			}
			
			// A new grid adapter is built on each call over the shared list, so the grid always
			// reflects the current contents of buzzList.
			BuzzGridAdapter adapter = new BuzzGridAdapter(buzzList);
			holder.gridView.setAdapter(adapter);
			holder.gridView.setOnItemClickListener(new GridItemClickListener());
			
			return convertView;
		}
		
		class GridItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Get_Coin_ListAct.this, Supplier_Detail_ListAct.class);
				// The grid position is the index into buzzList. With an empty list the detail
				// screen still opens, but without the extras.
				if (buzzList.size() > 0) {
					intent.putExtra("buzzId", buzzList.get(position).getBuzzId());
					intent.putExtra("buzzName", buzzList.get(position).getName());
				}
				startActivity(intent);
			}
			
		}
	
		class ListItemHolder {
			MyGridView gridView;
		}
	
	}
	
	/**
	 * 九宫格适配器
	 *
	 */
	class BuzzGridAdapter extends BaseAdapter {
		/**
		 * Kept so the constructor can reach the window manager for the screen width.
		 */
		final Get_Coin_ListAct activity = Get_Coin_ListAct.this;
		private List<Buzz2> items;
		private int itemSize;
		private int columns = 2;
		
		public BuzzGridAdapter(ArrayList<Buzz2> buzzList) {
			this.items = buzzList;
			// Half the screen width minus 2 × dpToPx(2.8). If the screen is 1080 px and dpToPx
			// returns 8, this gives 540 − 16 = 524 px per cell.
			itemSize = Get_Coin_ListAct.this.activity.getWindowManager().getDefaultDisplay().getWidth() / columns - columns * com.solsadex.constant.AppUtils.dpToPx(context, 2.8f);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemHolder holder;
			if (convertView == null) {
				convertView  = LayoutInflater.from(Get_Coin_ListAct.this).inflate(R.layout.getcoin_grid_item, null);
				holder = new GridItemHolder();

				holder.icon = (ImageView) convertView.findViewById(R.id.get_coin_item_background);
				holder.nameView = (TextView) convertView.findViewById(R.id.get_coin_buzz_name);
				holder.percentView = (TextView) convertView.findViewById(R.id.item_percent);
				holder.distanceView = (TextView) convertView.findViewById(R.id.get_coin_buzz_km);
				holder.image = (ImageView) convertView.findViewById(R.id.get_coin_buzz_image);
				holder.reservationView = (TextView) convertView.findViewById(R.id.item_yuyue_img);
				
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}
			holder.nameView.setText(items.get(position).getName());
			
			// A reservation state of "0" selects one label and any other value selects the other;
			// both branches make the view visible because recycled views are reused.
			if ("0".equals(items.get(position).getYuyueState())) {
				holder.reservationView.setVisibility(View.VISIBLE);
				holder.reservationView.setText(getString(R.string.yuyue_text_con));
			} else {
				holder.reservationView.setVisibility(View.VISIBLE);
				holder.reservationView.setText(getString(R.string.no_yuyue_text_con));
			}
			
			// The formatted percent gets a literal "%" appended, so a value that formats to 20
			// shows as "20%".
			holder.percentView.setText((AppUtils.formatNumber(context, items.get(position).getPercent(), false)) + "%");
			holder.distanceView.setText(AppUtils.formatDistance(context, items.get(position).getDistance()));
			String imageUrl = items.get(position).getImageUrl();
			int width = holder.image.getWidth();
			// The cache is checked first using the URL and the view's current width; on a miss,
			// ImageLoader fetches the image and CoinImageCallback receives the holder and URL.
			Bitmap bm = dataCache.getBitmap(imageUrl, width, true);
			if (bm == null) {
				ImageLoader.getInstance().displayImage(
						imageUrl, holder.image,
						displayOptions,
						new CoinImageCallback(this, holder, imageUrl));
			} else {
				holder.image.setImageBitmap(bm);
			}
			// Setting both the max size and the layout params makes the background a square of
			// itemSize on every bind, including recycled cells.
			holder.icon.setMaxWidth(itemSize);
			holder.icon.setMaxHeight(itemSize);
			holder.icon.getLayoutParams().width = itemSize;
			holder.icon.getLayoutParams().height = itemSize;
			
			return convertView;
		}
		
		
		class GridItemHolder {
			ImageView icon;
			TextView nameView;
			TextView percentView;
			TextView distanceView;
			ImageView image;
			TextView reservationView;
		}
	
	}

	@Override
	public void onClick(View view) {
	 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 
		 
	}
	
	public class NoOpClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// PageTracker is paired with onPause so that time on this page is recorded between the two
		// calls.
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		PageTracker.onPause(this);
	}
	
	final void loadData() {
		// A stored value of "fail" for either coordinate means no location is saved, and both are
		// then replaced with a fixed pair.
		longitude = UserPrefs.getLongitude(this);
		latitude  = UserPrefs.getLatitude(this);
		
		if (longitude.equals("fail") || latitude.equals("fail")) {
			longitude = "116.403865"; 
			latitude  = "39.915177";
		}
		
		// imageWidth and imageHeight come from the two entries of the first row returned for the
		// screen width.
		imageWidth = AppUtils.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][0];
		imageHeight = AppUtils.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][1];
		
		// This key is written by onResponse after a successful first-page load, and the failure
		// path reads it too.
		String cachedResponse = dataCache.getString("http://api.example/appServer/buzz/searchList?highest");
		// The cache is skipped when paging, refreshing, when nothing is cached, or when
		// AppUtils.isWifiEnabled2 returns true. Otherwise the loader is hidden here, because no
		// onResponse call will follow.
		if (loadingMore || refreshing || cachedResponse == null || AppUtils.isWifiEnabled2(this)) {
			requester.searchBuzzList(imageWidth, imageHeight, longitude, latitude, keyword, orderId, clazzId, zoneId, page+"");
		} else {
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			ArrayList<Buzz2> list = JsonParser.parseBuzzList(cachedResponse);
	    	buzzList.addAll(list);
	    	listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResponse(String requestUrl, String response) {
		// The loading indicator is dismissed for every response, before the URL is checked.
		loadLayout.setVisibility(View.GONE);
		AppUtils.stopDrawableAnimation(loadAnimation);
		
		// Only replies from the search endpoint are handled; any other URL just hides the loader.
		if (requestUrl.equals("http://api.example/appServer/buzz/searchList?")) {
        	// A response containing "RequestFail" marks a failed request. The marker is removed
        	// before the text is shown to the user.
        	if (response.contains("RequestFail")) {
        		if (refreshing || loadingMore) {
        			listView.onRefreshComplete();
        		}
        		// On failure the cached copy is used instead. If none exists, the message toast
        		// with CoinErrorClickListener is the only outcome.
        		String cachedResponse = dataCache.getString("http://api.example/appServer/buzz/searchList?highest");
        		if (cachedResponse == null) {
        			response = response.replace("RequestFail", "");
                	UiUtils.showMessageToast(context, context.getString(R.string.tips_title_text), response, 
                			new CoinErrorClickListener(this));
        		} else {
        			// With a cached copy, a refresh clears the list and refills it from the cache,
        			// while a failed load-more only resets its flag and leaves the list unchanged.
        			UserPrefs.saveHighestCache(this, cachedResponse);
        			if (refreshing) {
        				refreshing = false;
        				buzzList.clear();
        			}
        			
        			if (loadingMore) {
        				loadingMore = false;
        			} else {
        				ArrayList<Buzz2> list = JsonParser.parseBuzzList(cachedResponse);
        		    	buzzList.addAll(list);
        		    	listAdapter.notifyDataSetChanged();
        			}
        		}
        	} else {
        		// On success, a refresh clears the old items before the new page is added; a
        		// load-more appends instead, so page results accumulate.
        		UserPrefs.saveHighestCache(this, response );
        		if (refreshing) {
        			refreshing = false;
        			listView.onRefreshComplete();
        			buzzList.clear();
        		}
    			ArrayList<Buzz2> list = JsonParser.parseBuzzList(response);
		    	buzzList.addAll(list);
		    	listAdapter.notifyDataSetChanged();
		    	if (loadingMore) {
        			loadingMore = false;
        			listView.onRefreshComplete();
        		} else {
			    	// Only non-load-more responses are cached, so the cache always holds a
			    	// first-page result for loadData to reuse.
			    	dataCache.putString("http://api.example/appServer/buzz/searchList?highest", response, 86400);
        		}
        	}
		}
	}
}
