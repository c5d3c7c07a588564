/*
 * Shows a pull-to-refresh list of reservation orders, each row with a picture, name, party size,
 * booking time, split ratio, deposit and a button that opens the online booking screen. The root
 * view is inflated once and kept, and setup waits for the first onResume, which calls initViews to
 * set sizes and the API client, configure the global ImageLoader, fill reserveList with sample
 * items and bind ReserveAdapter to it. ReserveRefreshListener writes the shared paging fields.
 */
package com.solsadex.reserve;

import model.ReserveItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cache.ImageCache;

import app.api.ApiClient;
import app.image.AppUtils;

import callback2.ResultListener;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.solsadex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ReserveFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,ResultListener{

	private View rootView;
	private LayoutInflater inflater;
	private Context appContext;
	private RelativeLayout contentLayout;
	private LinearLayout loadLayout;
	private ImageView loadImage;
	private AnimationDrawable loadAnimation;
	private ApiClient dataManager;
	private DisplayImageOptions displayOptions;
	/**
	 * Package-visible so CachingImageListener can store downloaded bitmaps; it is set in
	 * onCreateView, so it is null before then.
	 */
	ImageCache imageCache;
	
	/**
	 * Paging state written by ReserveRefreshListener: a pull-down sets refreshing and resets
	 * pageIndex to 0, and a pull-up sets loadingMore and increments pageIndex.
	 */
	boolean refreshing = false;
	boolean loadingMore = false;
	int pageIndex = 0;
	private String thumbWidth = "";
	private String thumbHeight = "100";
	
	private PullToRefreshListView listView;
	public ReserveAdapter adapter;

	private boolean firstResume = true;
	private ArrayList<ReserveItem> reserveList = new ArrayList<ReserveItem>();

	int screenWidth = 480;
	
	static ReserveFragment newInstance(DisplayImageOptions options) {
		return new ReserveFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.inflater = LayoutInflater.from(getActivity());
		appContext = this.getActivity().getApplicationContext();
		imageCache = ImageCache.getInstance(appContext);
		// Inflate only once, so when the fragment's view is recreated the same rootView comes back
		// with its list and adapter intact.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.reserve_fragment_layout, container,false);
		}
		// A view can have only one parent, so the kept rootView is detached from its previous
		// container first; adding it again while still attached would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		return rootView;
	}


	private void loadDefaults() {
		
		// This fragment is passed as the ResultListener, so replies from ApiClient arrive in
		// onResponse.
		dataManager = new ApiClient(getActivity(), this, contentLayout);

		// Both calls take the first row of the chosen size table: column 0 becomes the thumbnail
		// width and column 1 the height.
		this.thumbWidth = AppUtils.pickSizeAtLeast(screenWidth,AppUtils.thumbnailSizes)[0][0];
		this.thumbHeight = AppUtils.pickSizeAtLeast(screenWidth,AppUtils.thumbnailSizes)[0][1];
		
	}
	
	private void initViews() {
		// The ImageLoader is initialised before any getView asks it to display, and reserveList is
		// filled before the adapter wraps it, so the first layout already shows the rows.
		loadDefaults();
		initImageLoader();
		addSampleData();
		loadLayout = (LinearLayout) rootView.findViewById(R.id.reserve_load_layout);
		loadImage = (ImageView) rootView.findViewById(R.id.reserve_load_imageView);
		// The loading overlay is shown and hidden again within this same call, since the data is
		// local and no request is awaited.
		loadLayout.setVisibility(View.VISIBLE);
		loadAnimation = (AnimationDrawable) loadImage.getDrawable();
		AppUtils.startDrawableAnimation(loadAnimation);
		
		listView = (PullToRefreshListView) rootView.findViewById(R.id.reserve_xlistview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ReserveAdapter(reserveList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ReserveRefreshListener(this));
		
		loadLayout.setVisibility(View.GONE);
		AppUtils.stopDrawableAnimation(loadAnimation);
		
	}
	
	
	
	class ReserveViewHolder {
		/**
		 * 图片
		 */
		ImageView pictureView;
		/**
		 * 标题
		 */
		TextView nameView;
		/**
		 * 人数
		 */
		TextView peopleView;
		/**
		 * 预定时间
		 */
		TextView timeView;
		/**
		 * 定金比例
		 */
		TextView splitView;
		/**
		 * 定金
		 */
		TextView moneyView;
		/**
		 * 已定按钮
		 */
		Button reserveButton;
		ImageView dividerView;
		
	}

	class ReserveAdapter extends BaseAdapter {
		final ReserveFragment fragment = ReserveFragment.this;
		private ArrayList<ReserveItem> items;

		private String[] orderTypeLabels = { "","" };
		private String[] peopleLabels = { "", "", "", "" };

		public ReserveAdapter(ArrayList<ReserveItem> items) {
			this.items = items;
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
			ReserveViewHolder holder = null;
			// A null convertView means no recycled row is available: inflate one, look up each
			// child once and keep them in the tag; otherwise read them back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(appContext).inflate(R.layout.reserve_list_layout,null);
				holder = new ReserveViewHolder();
				holder.pictureView = (ImageView) convertView.findViewById(R.id.buzz_list_pic);
				holder.nameView = (TextView) convertView.findViewById(R.id.reserve_name_tv);
				holder.peopleView = (TextView) convertView.findViewById(R.id.reserve_people_num_tv);
				holder.timeView = (TextView) convertView.findViewById(R.id.reserve_book_time_tv);
				holder.splitView = (TextView) convertView.findViewById(R.id.reserve_book_splipor_tv);
				holder.moneyView = (TextView) convertView.findViewById(R.id.reserve_money_num_tv);
				holder.reserveButton = (Button) convertView.findViewById(R.id.reserve_btn);
				holder.dividerView = (ImageView) convertView.findViewById(R.id.diverlistline1);
				
				
				convertView.setTag(holder);
			} else {
				holder = (ReserveViewHolder) convertView.getTag();
			}
			
			final ReserveItem itemdata = items.get(position);

			holder.nameView.setText(itemdata.getName());
			
			// Status strings "0" to "4" each set the button text after trimming; any other value
			// leaves whatever text the recycled row last had.
			if (itemdata.getStatus().trim().equals("0")) {
				holder.reserveButton.setText("");
				
			} else if (itemdata.getStatus().trim().equals("1")) {
				holder.reserveButton.setText("");
			} else if (itemdata.getStatus().trim().equals("2")) {
				holder.reserveButton.setText("");
			} else if (itemdata.getStatus().trim().equals("3")) {
				holder.reserveButton.setText("");
			} else if (itemdata.getStatus().trim().equals("4")) {
				holder.reserveButton.setText("");
			} 

			// A new listener is made on every bind; it ignores the item and always opens the same
			// booking screen.
			holder.reserveButton.setOnClickListener(new BookClickListener(this));

			String orderTypeLabel;
			String peopleLabel = "";
			String timeText = "";
			
			// Order type "0" picks the first label and every other value the second; party sizes
			// "0" to "3" pick one of four labels, and anything else leaves peopleLabel empty.
			if (itemdata.getOrderType().equals("0")) {
				orderTypeLabel = orderTypeLabels[0];
			} else {
				orderTypeLabel = orderTypeLabels[1];
			}
			if (itemdata.getPeopleCount().equals("0")) {
				peopleLabel = peopleLabels[0];
			} else if (itemdata.getPeopleCount().equals("1")) {
				peopleLabel = peopleLabels[1];
			} else if (itemdata.getPeopleCount().equals("2")) {
				peopleLabel = peopleLabels[2];
			} else if (itemdata.getPeopleCount().equals("3")) {
				peopleLabel = peopleLabels[3];
			}
			holder.peopleView.setText(orderTypeLabel+""+peopleLabel+"");

			// The time line joins the formatted book date, the time period and the formatted meal
			// time with single spaces.
			String bookDate = com.solsadex.constant.AppUtils.formatDate(itemdata.getBookDate());
			timeText = bookDate + " "+ itemdata.getTimePeriod() + " " + com.solsadex.constant.AppUtils.formatTime(itemdata.getMealTime());
			holder.timeView.setText(timeText);
			holder.splitView.setText("" + String.valueOf(itemdata.getSplitRatio()) + "%");
			// Html.fromHtml lets one TextView show the label in grey and the deposit amount with
			// its currency unit in red.
			holder.moneyView.setText(Html.fromHtml("<font color=\"#595c5f\">定金："+"</font><font color=\"#f5433b\">"+itemdata.getDeposit()+"元</font>"));
			
			// Only the last row hides its divider: with three items, position 2 meets 2 >= 3 - 1.
			// The else branch resets rows recycled with GONE.
			if(position >= items.size() - 1){
				holder.dividerView.setVisibility(View.GONE);
			}
			else{
				holder.dividerView.setVisibility(View.VISIBLE);
			}

			final String buzzPictureUrl = itemdata.getPictureUrl();
			int width= holder.pictureView.getWidth();
			Bitmap pictureBmp = imageCache.getBitmap(buzzPictureUrl, width,
					true);
			// On a cache miss the image loader fetches the picture with the options from
			// initImageLoader and CachingImageListener stores it for the next bind; on a hit the
			// bitmap is set directly.
			if (pictureBmp == null) {
				ImageLoader.getInstance().displayImage(buzzPictureUrl,
						holder.pictureView, displayOptions,
						new CachingImageListener(this,buzzPictureUrl));
			} else {
				holder.pictureView.setImageBitmap(pictureBmp);
			}

			return convertView;
		}

	}
	
	
	/**
	 * Setup waits until here because rootView exists by now; the firstResume flag keeps a return
	 * to this fragment from rebuilding the list.
	 */
	public void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
			initViews();
		}
	}

	public void onPause() {
		super.onPause();

	}

	
	private void initImageLoader(){
		// Initialises the process-wide ImageLoader with its default configuration, then builds
		// options showing flb_default_icon while loading, for an empty URI and on failure.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.flb_default_icon)
				.showImageForEmptyUri(R.drawable.flb_default_icon)
				.showImageOnFail(R.drawable.flb_default_icon).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}
	
	@Override
	public void onClick(View v) {
		
		
		
	}
	
	/**
	 * 
	 * @param response 服务器返回数据
	 */
	@Override
	public void onResponse(String url, String response) {
		// Any reply from ApiClient only hides the loading overlay; the response text is not read.
		loadLayout.setVisibility(View.GONE);
		AppUtils.stopDrawableAnimation(loadAnimation);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
		
	}
	
	private void addSampleData() {
		
		// Adds three items, i = 0 to 2, with order ids such as "123450", the current time as book
		// date and meal time, and status "0".
		for(int i = 0 ; i < 3; i++){
			ReserveItem itemdata = new ReserveItem();
			itemdata.setOrderId("12345" + i);//订单ID
			itemdata.setPictureUrl("");
			itemdata.setName("" + i);
			itemdata.setBookDate(String.valueOf(System.currentTimeMillis()));
			itemdata.setOrgId("34521" + i);//机构ID
			itemdata.setDeposit("100.00");
			itemdata.setPeopleCount("2");//预定人数
			itemdata.setSplitRatio("15");//预定分割比
			itemdata.setStatus("0");
			itemdata.setMealTime(String.valueOf(System.currentTimeMillis()));//预定就餐时间
			itemdata.setOrderType("0");//订单类型
			itemdata.setTimePeriod("");//预定时段
			reserveList.add(itemdata);

		}
		
	}
}
