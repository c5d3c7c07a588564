/*
 * Shows a pull-to-refresh list of reservation rows. The root view is inflated once and reused each
 * time onCreateView runs. The heavier setup runs only on the first onResume, guarded by firstLoad:
 * the API client, the thumbnail size, the image loader, the sample rows, the adapter and the
 * refresh listener. getView fills each row through a view holder and takes its picture from
 * ImageCache, falling back to the shared ImageLoader, whose ImageLoadListener then stores the
 * result. The refresh listener only changes refreshing, loadingMore and pageIndex, and onResponse
 * only hides the loading indicator.
 */
package com.solsadex.amap;

import app.api.ApiClient;
import cache.ImageCache;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import model.ReserveItem;
import app.image.AppUtils;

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

import com.solsadex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 *预订
 */

	public class ReserveFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResultListener{
		
		/**
		 * Kept across onCreateView calls, so each new view hierarchy the pager asks for reuses the
		 * first one.
		 */
		private View rootView;
		private LayoutInflater inflater;
		private RelativeLayout containerLayout;
		private LinearLayout loadLayout;
		private ImageView loadImage;
		private AnimationDrawable loadAnimation;
		private PullToRefreshListView listView;
		private ApiClient reserveHelper;
		public ReserveListAdapter adapter;
		private DisplayImageOptions displayOptions;
		/**
		 * Package-private so that ImageLoadListener can write into it; it is assigned in
		 * onCreateView, which runs before the onResume that creates the adapter.
		 */
		ImageCache imageCache;
		private Context context;
		
		// 刷新、加载更多
		boolean refreshing = false;
		/**
		 * Written by ReserveRefreshListener: a pull-down resets pageIndex to 0, and each pull-up
		 * adds 1.
		 */
		boolean loadingMore = false;
		int pageIndex = 0;
		/**
		 * Both thumbnail values are overwritten by loadDefaults before any row is drawn.
		 */
		private String thumbWidth = "";
		private String thumbHeight = "100";
		
		/**
		 * onResume runs each time the fragment becomes visible again; this flag limits setupViews
		 * to the first time.
		 */
		private boolean firstLoad = true;
		
		/**
		 * The adapter is given this same list object, so rows added here are exactly what getCount
		 * and getView see.
		 */
		private ArrayList<ReserveItem> reserveList = new ArrayList<ReserveItem>();
		
		// 用于选择图片尺寸的宽度
		int imageWidth = 480;
		
		static ReserveFragment newInstance(DisplayImageOptions options) {
			return new ReserveFragment();
		}

		@Override
		public View onCreateView(LayoutInflater inflaterIn, ViewGroup container,
				Bundle savedInstanceState) {

			inflater = LayoutInflater.from(getActivity());
			// The application context is kept because it outlives the activity; it is used for the
			// image loader configuration and for inflating rows.
			context = this.getActivity().getApplicationContext();
			imageCache = ImageCache.getInstance(context);
			
			// Inflated only on the first call, with attachToRoot false, so the caller attaches the
			// view.
			if (rootView == null) {
				rootView = inflaterIn.inflate(R.layout.reserve_fragment_layout, container, false);
			}
			
			// A view can have only one parent, and adding it again while it is still attached
			// throws IllegalStateException, so the cached view is detached from its old parent
			// first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			
			return rootView;
		}
		
		private void loadDefaults() {
			// Registers this fragment as the ResultListener, so its responses arrive in
			// onResponse.
			reserveHelper = new ApiClient(getActivity(), this, containerLayout);
			
			// 根据宽度决定加载的图片大小
			thumbWidth = AppUtils.pickSizeAtLeast(imageWidth, AppUtils.thumbnailSizes)[0][0];
			thumbHeight = AppUtils.pickSizeAtLeast(imageWidth, AppUtils.thumbnailSizes)[0][1];
		}
		
		private void setupViews() {
			// The order matters: displayOptions and the sample rows must exist before the adapter
			// is created, because getView uses both.
			loadDefaults();

			// 初始化图片加载器
			initImageLoader();
			// 填充假数据
			fillSampleData();
			
			loadLayout = (LinearLayout) rootView.findViewById(R.id.reserve_load_layout);
			loadImage = (ImageView) rootView.findViewById(R.id.reserve_load_imageView);
			loadLayout.setVisibility(View.VISIBLE);
			// The cast requires the layout to give this ImageView an AnimationDrawable as its
			// image.
			loadAnimation = (AnimationDrawable) loadImage.getDrawable();
			AppUtils.startDrawableAnimation(loadAnimation);
			
			listView = (PullToRefreshListView) rootView.findViewById(R.id.reserve_xlistview);
			// BOTH enables the pull-down gesture and the pull-up gesture, which reach the two
			// callbacks of ReserveRefreshListener.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			adapter = new ReserveListAdapter(reserveList);
			listView.setAdapter(adapter);
			
			listView.setOnRefreshListener(new ReserveRefreshListener(ReserveFragment.this));
			
			// The indicator is hidden within the same call that showed it, so it animates only
			// while this setup is running.
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
		}
		
		/**
		 * 填充假数据
		 */
		private void fillSampleData() {
			// Adds three rows with ids "123450" to "123452"; status "0", payType "0" and
			// peopleType "2" decide which branches getView takes.
			for (int i = 0; i < 3; i++) {
				ReserveItem reserve = new ReserveItem();
				
				reserve.setId("12345" + i);
				reserve.setImage("");
				reserve.setName("" + i);
				reserve.setDate(System.currentTimeMillis() + "");
				reserve.setOrderId("34521" + i);
				reserve.setPrice("100.00");
				reserve.setPeopleType("2");
				reserve.setPercent("15");
				reserve.setStatus("0");
				reserve.setTime(System.currentTimeMillis() + "");
				reserve.setPayType("0");
				reserve.setPeriod("");
				
				reserveList.add(reserve);
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
			
			if (firstLoad) {
				firstLoad = false;
				setupViews();
			}
		}

		@Override
		public void onPause() {
			super.onPause();
		}
		
		/**
		 * 初始化图片加载器
		 */
		private void initImageLoader() {
			// Initialises the process-wide ImageLoader singleton with its default configuration
			// for this context.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
			
			displayOptions = new DisplayImageOptions.Builder()
	        .showImageOnLoading(R.drawable.flb_default_icon) 
	        .showImageOnFail(R.drawable.flb_default_icon)
	        .showImageForEmptyUri(R.drawable.flb_default_icon)
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .displayer(new SimpleBitmapDisplayer())
	        .build();
		}

		@Override
		public void onResponse(String results, String type) {
			// The results and type arguments are ignored; the response only stops the loading
			// indicator.
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}

		@Override
		public void onClick(View v) {
			
		}
		
		/**
		 * 预约适配器
		 * @typename ReserveListAdapter
		 */
		class ReserveListAdapter extends BaseAdapter {

			// 外部Fragment引用
			final ReserveFragment reserveFragment = ReserveFragment.this;
			/**
			 * The same list object as reserveList in the enclosing fragment.
			 */
			private ArrayList<ReserveItem> items;
			/**
			 * Indexed by payType, which has two cases, and by peopleType, which has four.
			 */
			private String payTypeLabels[] = {"","" };
			private String peopleTypeLabels[] = {"","","","" };
			
			public ReserveListAdapter(ArrayList<ReserveItem> items) {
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
				ReserveViewHolder holder;
				
				// Rows are recycled: only a new row is inflated and searched for its child views,
				// while a reused row gets its holder back from its tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.reserve_list_layout, null);
					
					// 取出控件
					holder = new ReserveViewHolder();
					holder.picView = (ImageView) convertView.findViewById(R.id.buzz_list_pic);
					holder.nameText = (TextView) convertView.findViewById(R.id.reserve_name_tv);
					holder.peopleNumText = (TextView) convertView.findViewById(R.id.reserve_people_num_tv);
					holder.bookTimeText = (TextView) convertView.findViewById(R.id.reserve_book_time_tv);
					holder.splitText = (TextView) convertView.findViewById(R.id.reserve_book_splipor_tv);
					holder.moneyText = (TextView) convertView.findViewById(R.id.reserve_money_num_tv);
					holder.reserveButton = (Button) convertView.findViewById(R.id.reserve_btn);
					holder.dividerView = (ImageView) convertView.findViewById(R.id.diverlistline1);
					
					// 将holder保存到itemView当中
					convertView.setTag(holder);
				} else {
					holder = (ReserveViewHolder) convertView.getTag();
				}
				
				// 得到position位置对应的数据
				ReserveItem reserve = items.get(position);
				
				holder.nameText.setText(reserve.getName());
				
				// The status is compared after trimming; any value other than "0" to "4" leaves
				// the button text the recycled row already had.
				if (reserve.getStatus().trim().equals("0")) {
					holder.reserveButton.setText("");
				} else if (reserve.getStatus().trim().equals("1")) {
					holder.reserveButton.setText("");
				} else if (reserve.getStatus().trim().equals("2")) {
					holder.reserveButton.setText("");
				} else if (reserve.getStatus().trim().equals("3")) {
					holder.reserveButton.setText("");
				} else if (reserve.getStatus().trim().equals("4")) {
					holder.reserveButton.setText("");
				}
				
				// Every row gets a new listener, and each one opens the same screen whatever the
				// position.
				holder.reserveButton.setOnClickListener(new ReserveItemClickListener(this));
				
				String payType = "";
				String peopleType = "";
				// Any payType other than "0" selects the second label; a peopleType outside "0" to
				// "3" keeps peopleType at its starting value.
				if (reserve.getPayType().equals("0")) {
					payType = payTypeLabels[0];
				} else {
					payType = payTypeLabels[1];
				}
				
				if (reserve.getPeopleType().equals("0")) {
					peopleType = peopleTypeLabels[0];
				} else if (reserve.getPeopleType().equals("1")) {
					peopleType = peopleTypeLabels[1];
				} else if (reserve.getPeopleType().equals("2")) {
					peopleType = peopleTypeLabels[2];
				} else if (reserve.getPeopleType().equals("3")) {
					peopleType = peopleTypeLabels[3];
				}
				
				holder.peopleNumText.setText(payType + "" + peopleType + "");
				// These formatters come from com.solsadex.constant.AppUtils, a different class
				// from the imported app.image.AppUtils.
				String date = com.solsadex.constant.AppUtils.formatDate(reserve.getDate()); // 日期
				String period = reserve.getPeriod(); // 时间段
				String time = com.solsadex.constant.AppUtils.formatTime(reserve.getTime()); // 时间
				holder.bookTimeText.setText(date + " " + period + " " + time);
				holder.splitText.setText(reserve.getPercent() + "%");
				// Html.fromHtml lets a single TextView show the label and the amount in two
				// different colours.
				holder.moneyText.setText(Html.fromHtml("<font color=\"#595c5f\">" + "定金：" + "</font><font color=\"#f5433b\">" + reserve.getPrice() + "元" + "</font>"));
				
				// 是否是最后一条记录
				if (position >= items.size() - 1) {
					holder.dividerView.setVisibility(View.GONE);
				} else {
					holder.dividerView.setVisibility(View.VISIBLE);
				}

				// 显示图片
				String imgUrl = reserve.getImage();
				
				// 先从缓存取出图片，如果没有则通过图片加载器加载
				int width = holder.picView.getWidth();
				Bitmap bitmap = imageCache.getBitmap(imgUrl, width, true);
				
				// On a cache miss the loader shows the placeholder from displayOptions until the
				// image arrives, and ImageLoadListener then caches the result for the next bind.
				if (bitmap == null) {
					// 通过图片加载器加载
					ImageLoader.getInstance().displayImage(imgUrl,
							holder.picView, displayOptions, new ImageLoadListener(this, imgUrl));
				} else {
					holder.picView.setImageBitmap(bitmap);
				}
				
				return convertView;
			}
		}
		
		/**
		 * 预约组件缓存
		 * @typename ReserveViewHolder
		 * 
		 */
		class ReserveViewHolder {
			ImageView picView;
			TextView  nameText; // 名称
			TextView peopleNumText; // 人数
			TextView bookTimeText; // 时间
			TextView splitText;
			TextView moneyText; // 金额
			Button reserveButton; // 预订按钮
			ImageView dividerView; // 分割线
		}
}
