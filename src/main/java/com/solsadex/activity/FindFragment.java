/*
 * Shows the Find tab: a pull-to-refresh list of coin-earning records under a two-row header,
 * loaded page by page from the server. The first onResume while the Find tab is current reads the
 * cached gallery, builds the views and sends the first request, and ApiClient answers through
 * onResponse, which fills dataList, records the paging cursor and ends any refresh.
 * FindRefreshListener sends later requests through the shared pageIndex, lastId and refresh flags.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsadex.R;
import com.solsadex.constant.CircularImage;
import com.solsadex.pro.view.ScrollPoints;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import android.annotation.SuppressLint;
import app.api.ApiClient;
import app.api.JsonParser;
import cache.ImageCache;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import model.Buzz2;
import model.QvodItem;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;

import java.util.ArrayList;

public class FindFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,ResultListener{
	
	static FindFragment newInstance(DisplayImageOptions options) {
	    return new FindFragment();
    }

	private RelativeLayout pageLayout;
	private Context context;
	private LayoutInflater inflater;
	private PullToRefreshListView listView;
	/**
	 * imageCache is shared with the image callbacks, which store loaded bitmaps in it; dataLoader
	 * is created by loadData and reused by FindRefreshListener.
	 */
	ImageCache imageCache;
	ApiClient dataLoader;
	/**
	 * Set by FindRefreshListener before a request and cleared in onResponse; pullDownRefresh makes
	 * the next list reply replace dataList instead of appending to it.
	 */
	boolean pullDownRefresh = false;
	boolean pullUpRefresh = false;
	private RelativeLayout bestSupplierLayout,getCoinLayout;
	private ScrollPoints scrollPoints;
	private HeaderClickListener headerClickListener = new HeaderClickListener();
	private ItemClickListener itemListener = new ItemClickListener();
	private Gallery gallery;
	private ArrayList<String> stringList = new ArrayList<String>();
	/**
	 * Backing list for SupplierListAdapter, which holds this same list object, so onResponse
	 * changes it in place and then notifies the adapter.
	 */
	private ArrayList<QvodItem> dataList = new ArrayList<QvodItem>();
	String imageWidth = "100";
	String imageHeight = "100";
	int pageIndex = 0;
	private ArrayList<Buzz2> galleryList = new ArrayList<Buzz2>();
	/**
	 * Paging cursor: "0" before any load and after a pull-down, otherwise the id of the last row
	 * of dataList.
	 */
	String lastId = "0";
	private boolean firstLoad = true;
	private LinearLayout loadLayout;
	int imageSize = 480;
	private ImageView loadImageView;
	private AnimationDrawable loadAnimation;
	public SupplierListAdapter listAdapter;
	
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// Only the inflater, context and image cache are set here; views are looked up and data
		// loaded later, from onResume.
		this.inflater = LayoutInflater.from(getActivity());
		context = getActivity().getApplicationContext();
		imageCache = ImageCache.getInstance(context);
		
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.find_list_act,
			        container, false);
		}
		// The view is kept between calls, so detach it from its previous parent first.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}
	
	private void loadData(){
		// A new client per call, with this fragment as the listener whose onResponse receives
		// every reply.
		dataLoader = new ApiClient(getActivity(), this,pageLayout);
		
		// Width and height come from the first row of the table that pickSizeAtLeast returns for imageSize
		// (480). The refresh requests reuse them.
		this.imageWidth = AppUtils.pickSizeAtLeast(imageSize, AppUtils.thumbnailSizes)[0][0];
		this.imageHeight = AppUtils.pickSizeAtLeast(imageSize, AppUtils.thumbnailSizes)[0][1];
		// The page number goes out as a decimal string, for example "0" with lastId "0" on the
		// first load.
		dataLoader.getQvodList(imageWidth, imageHeight, ""+pageIndex,lastId);
	}
	
	private void initAndLoad(){
		// initViews has to run before loadData, because onResponse uses loadLayout, listAdapter
		// and listView, which initViews assigns.
		loadGalleryCache();
		initViews();
		loadData();
	}

	/**
	 * Set by the first back press and cleared two seconds later by ExitResetHandler; while true,
	 * the next back press exits.
	 */
	boolean exitPending = false;
	private void initViews() {
		loadLayout  = (LinearLayout) rootView.findViewById(R.id.find_load_layout);
		loadImageView  = (ImageView) rootView.findViewById(R.id.find_load_imageView);
		loadLayout.setVisibility(View.VISIBLE);
		// The image view's drawable must be an AnimationDrawable for this cast; the animation runs
		// until onResponse stops it.
		loadAnimation = (AnimationDrawable) loadImageView.getDrawable();

		AppUtils.startDrawableAnimation(loadAnimation);
		
		// Inflated with no parent and added to the list as a header; its two rows share
		// headerClickListener, which tells them apart by id.
		LinearLayout headerLayout = (LinearLayout) inflater.inflate(
				R.layout.find_list_header, null);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.guang_find_xlistview);

		bestSupplierLayout = (RelativeLayout) headerLayout
		        .findViewById(R.id.best_supplier_lay);
		getCoinLayout = (RelativeLayout) headerLayout
		        .findViewById(R.id.get_coin_lay);
		bestSupplierLayout.setOnClickListener(headerClickListener);
		getCoinLayout.setOnClickListener(headerClickListener);
		
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// The header is added before the adapter is set, the order ListView needs on older
		// platform versions.
		listView.getRefreshableView().addHeaderView(headerLayout, null, true);

		listAdapter = new SupplierListAdapter(dataList);
		listView.setAdapter(listAdapter);
		listView.setOnRefreshListener(new FindRefreshListener(this));
	}
	
	/**
	 * Replaces galleryList with what parseBuzzList returns for the home page's stored highest list.
	 */
	private void loadGalleryCache() {
		galleryList = JsonParser.parseBuzzList(UserPrefs.getHighestCache(context));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loading waits for a resume while the Find tab is current; firstLoad then keeps later
		// resumes from rebuilding the views and reloading.
		if(MainTabActivity.currentTab == MainTabActivity.TAB_FIND){
			if(firstLoad){
				firstLoad = false;
				initAndLoad();
			}
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	class SupplierListAdapter extends BaseAdapter {
		
		private ArrayList<QvodItem> items;

		// Outer fragment, reached by the image callbacks
		final FindFragment fragment = FindFragment.this;
		
		public SupplierListAdapter(ArrayList<QvodItem> itemsm) {
	        super();
	        this.items = itemsm;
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
			SupplierViewHolder holder;
			// A row is inflated only when no recycled view is given; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
				        R.layout.find_list_item, null);
				holder = new SupplierViewHolder();
				holder.date = (TextView) convertView
				        .findViewById(R.id.date);
				holder.personName = (TextView) convertView
				        .findViewById(R.id.person_name);
				holder.head = (CircularImage) convertView
				        .findViewById(R.id.find_item_head);
				holder.coin = (TextView) convertView
				        .findViewById(R.id.find_item_coin);
				holder.upLine = convertView
				        .findViewById(R.id.find_item_up_line);
				holder.downLine = convertView
				        .findViewById(R.id.find_item_down_line);
				holder.content = (TextView) convertView.findViewById(R.id.fenli_qvod_content);
				convertView.setTag(holder);
			} else {
				holder = (SupplierViewHolder) convertView.getTag();
			}
			QvodItem item = items.get(position);
			holder.date.setText(item.getDate());
			holder.coin.setText(item.getCoin() + "\n分利币");
			holder.personName.setText(item.getUserName());
			holder.content.setText(Html.fromHtml("<font color=\"#848484\">在</font><font color=\"#f5433b\">"+item.getShopName()+"</font><font color=\"#848484\">通过分利获得</font><font color=\"#f5433b\">"+item.getCoin()+"分利币</font>"));
			holder.upLine.setVisibility(View.VISIBLE);
			holder.downLine.setVisibility(View.VISIBLE);
			// The first row hides its upper line, the last row its lower one, and middle rows show
			// both; a single row takes only the first branch, so its lower line stays white.
			if (position == 0) {
				holder.upLine.setBackgroundResource(R.color.no_color);
				holder.downLine.setBackgroundResource(R.color.white);
			} else if (position == items.size() - 1) {
				holder.upLine.setBackgroundResource(R.color.white);
				holder.downLine.setBackgroundResource(R.color.no_color);
			} else {
				holder.upLine.setBackgroundResource(R.color.white);
				holder.downLine.setBackgroundResource(R.color.white);
			}

			String url = item.getHeadUrl();
			// getWidth is 0 for a view not yet laid out, so the first lookup for a row may pass
			// size 0.
			int imageSize = holder.head.getWidth();
			Bitmap cached = imageCache.getBitmap(url, imageSize,true);
			if (cached != null) {
				holder.head.setImageBitmap(cached);
			} else {
				// On a cache miss the loader uses the host activity's tabConfig, so the fragment
				// must sit in MainTabActivity; the callback then caches the bitmap under this URL.
				ImageLoader.getInstance()
						.displayImage(url,
								holder.head,
								((MainTabActivity)getActivity()).tabConfig,
								new SupplierImageCallback(this, url));
			}
			return convertView;
		}
			
	}
	
	public class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Shows at most three gallery entries: five cached items give a count of 3, two give
			// 2.
			return galleryList.size()>3?3:galleryList.size();
		}

		@Override
		public Object getItem(int position) {
			return galleryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class GalleryViewHolder {
			ImageView icon;
			TextView title;
			TextView subtitle;
		}

		private Context context;
		private int width;

		// Outer fragment, reached by the image callbacks
		final FindFragment fragment = FindFragment.this;

		@SuppressLint(value = "NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GalleryViewHolder holder = null;
			if (convertView == null) {
				holder = new GalleryViewHolder();
				convertView = LayoutInflater.from(FindFragment.this.context).inflate(
				        R.layout.find_gallery_list_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
				convertView.setTag(holder);
			} else {
				holder = (GalleryViewHolder) convertView.getTag();
			}

			// String.valueOf turns a null URL into "null"; the loader fetches the bare URL, while
			// GalleryImageCallback stores the result under this suffixed key.
			String cacheKey = new StringBuilder(String.valueOf(galleryList.get(position).getPicUrl())).append("highest")
					.toString();
			int imageSize = holder.icon.getWidth();

			Bitmap cached = imageCache.getBitmap(cacheKey, imageSize,true);
			if (cached != null) {
				holder.icon.setImageBitmap(cached);
			} else {
				ImageLoader.getInstance().displayImage(galleryList.get(position).getPicUrl(), holder.icon,
						((MainTabActivity)getActivity()).tabConfig,
						new GalleryImageCallback(this, cacheKey));

			}

			return convertView;
		}
	}
	
	public class HeaderClickListener implements View.OnClickListener,AdapterView.OnItemClickListener{

		@Override
		public void onClick(View view) {
			// The supplier row opens Sort_ListAct, the coin row opens Get_Coin_ListAct, and any
			// other id does nothing.
			if(view.getId()!=bestSupplierLayout.getId()){
				if(view.getId()==getCoinLayout.getId()){
					Intent intent = new Intent();
					intent.setClass(context, Get_Coin_ListAct.class);
					startActivity(intent);
				}
			}else{
				Intent intent = new Intent();
				intent.setClass(context, Sort_ListAct.class);
				startActivity(intent);
			}
		}

		@Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
	        
        }
		
	}
	
	private class ItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the supplier detail screen for the gallery entry at that position, passing its
			// buzzId and buzzName as extras.
			Intent intent = new Intent();
			intent.setClass(context, Supplier_Detail_ListAct.class);
			intent.putExtra("buzzId", galleryList.get(position).getBuzzId());
			intent.putExtra("buzzName", galleryList.get(position).getBuzzName());
			startActivity(intent);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			scrollPoints.selectDot(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	}
	class SupplierViewHolder {
		TextView personName, date, coin, content;
		CircularImage head;
		View upLine, downLine;
	}
	
	/**
	 * Two presses are needed to leave: the first shows a toast and opens a two-second window, and
	 * a second press inside it goes to the home screen and ends the process.
	 */
	public void handleBackPress(){
		if (!exitPending) {
			exitPending = true;
			
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			
			// Resets exitPending after two seconds
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
	        startMain.addCategory(Intent.CATEGORY_HOME);  
	        startActivity(startMain);
	        
			Toast.makeText(context, context.getResources()
					.getString(R.string.app_exit_tips), Toast.LENGTH_LONG).show();
			System.exit(0);
		}
	}
	
	Handler exitHandler = new ExitResetHandler(this);

	@Override
	public void onResponse(String url, String response) {
		loadLayout.setVisibility(View.GONE);
		AppUtils.stopDrawableAnimation(loadAnimation);

		// Errors arrive as a reply containing the marker "RequestFail"; the rest of the text
		// becomes the dialog message.
		if (response.contains("RequestFail")) {
			String msg = response.replace("RequestFail", "");
			UiUtils.showMessageToast(
					context,
					context.getString(R.string.tips_title_text), msg,
					new ErrorDialogClickListener(this));
		} else {
			
			// Only replies from the list endpoint change dataList; any other reply only hides the
			// loader and ends a refresh.
			if (url.equals("http://api.example/appServer/profit/qvodList?")) {
				ArrayList<QvodItem> datas = JsonParser.parseQvodList(response);
				// A pull-down reply replaces the list, while the first load and pull-up replies
				// append; for example 10 rows plus a 10-row pull-up page give 20 rows, and lastId
				// becomes the 20th row's id.
				if(pullDownRefresh){
					dataList.clear();
				}
				dataList.addAll(datas);
				// The id of the last item in the list is the paging cursor for the next request
				if (dataList.size() > 0) {
					lastId = dataList.get(dataList.size() - 1).getId();
				}
				listAdapter.notifyDataSetChanged();
			}
		}
		// The first load sets neither flag, so onRefreshComplete runs only after a pull, whether
		// its reply was an error or not.
		if(pullDownRefresh || pullUpRefresh){
			pullDownRefresh = false;
			pullUpRefresh = false;
			listView.onRefreshComplete();
		}
	}
}
