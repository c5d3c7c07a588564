/*
 * Shows one buzz's detail as a header above a pull-to-refresh list, whose single row holds a
 * two-column grid of similar buzzes. On resume or on a new intent, requestDetail asks the
 * ApiClient for the detail. onResponse binds that reply to the header and then requests the
 * similar list at pageIndex; its reply goes to onSimBuzzLoaded, which replaces or appends items in
 * a list shared with both adapters. The isRefresh and isLoadMore flags decide which of the two
 * happens and when the refresh indicator stops. Header clicks open phone, comment or picture-text
 * screens, and a grid cell opens this same activity for that buzz.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsadex.R;
import com.solsadex.constant.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;

import cache.ImageCache;
import model.BuzzDetail;
import model.BuzzListItem;
import app.api.ApiClient;
import app.api.JsonParser;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import stats.PageTracker;

import java.util.ArrayList;

public class Supplier_Detail_ListAct extends App_Base_FrameAct implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResultListener {

	/**
	 * Sends the detail and similar-list requests; this activity is passed to it, and the replies
	 * are told apart by URL in onResponse.
	 */
	private ApiClient presenter;

	private MyApplication app;
	/**
	 * Checked before ImageLoader for every picture, and released in releaseResources.
	 */
	ImageCache imageCache;
	private Context context;

	private RelativeLayout contentLayout;

	ImageView picView;
	private RelativeLayout percentLayout, picTextLayout, commentLayout;

	private TextView percentText, nameText, descriptionText, addressText,
			partakeNumText, splitMoneyText, commentNumText, noticeText;

	private String buzzId, buzzName;

	private ImageButton backButton;

	// /// list view
	private LayoutInflater inflater;
	PullToRefreshListView listView;
	/**
	 * Replaced by the parsed detail reply; only element 0 is ever read.
	 */
	private ArrayList<BuzzDetail> detailList = new ArrayList<BuzzDetail>();
	/**
	 * The same list object is handed to SimBuzzListAdapter and, through it, to each
	 * SimBuzzGridAdapter, so clearing or appending here changes what both show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<BuzzListItem> simBuzzList = new ArrayList<BuzzListItem>();
	private SimBuzzListAdapter listAdapter;
	/**
	 * isLoadMore without isRefresh makes the next similar-list reply append. Any other combination
	 * makes it replace the list. Both flags are cleared once a reply arrives.
	 */
	boolean isRefresh = false, isLoadMore = false;
	private DetailClickListener clickListener = new DetailClickListener();
	ArrayList<String> itemList = new ArrayList<String>();

	private ImageView reserveImage, phoneButton;
	private ImageView ratingStar1, ratingStar2, ratingStar3, ratingStar4,
			ratingStar5;
	/**
	 * Stays 0 until setStarLevel receives one of "1" to "5".
	 */
	private int starLevel = 0;
	/**
	 * Sent as a string with each similar-list request; reset to 0 on every resume and on every new
	 * buzz.
	 */
	int pageIndex = 0;

	/**
	 * The loading layout and its animation stay visible from initViews until the first
	 * similar-list reply arrives.
	 */
	private LinearLayout loadLayout;
	private ImageView loadImage;
	private AnimationDrawable loadAnimation;
	LinearLayout containerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initViews, which uses it to inflate the list header.
		this.inflater = LayoutInflater.from(this);

		this.app = (MyApplication) getApplication();
		this.imageCache = ImageCache.getInstance(this);
		this.context = this;

		com.solsadex.constant.AppUtils.printDebug("Supplier_Detail_ListActSupplier_Detail_ListAct",
				"Supplier_Detail_ListAct");

		// Nothing is requested here: the first request is sent from onResume, which runs after
		// onCreate, so presenter is already set by then.
		initViews();
		initApiClient();

		// Reports the app start to the Umeng push agent.
		PushAgent.getInstance(Supplier_Detail_ListAct.this).onAppStart();
	}

	private void initApiClient() {
		this.presenter = new ApiClient(this, this, this.contentLayout);

	}

	/**
	 * Sets the layout, starts the loading animation, reads the buzzId and buzzName extras, builds
	 * the list header and wires its click targets, then attaches the adapter and the refresh
	 * listener.
	 */
	private void initViews() {
		setContentView(R.layout.supplier_detail_act);
		this.loadLayout = (LinearLayout) this
				.findViewById(R.id.buzz_detail_load_layout);
		this.loadImage = (ImageView) this
				.findViewById(R.id.buzz_detail_load_imageView);
		this.loadLayout.setVisibility(View.VISIBLE);
		this.loadAnimation = (AnimationDrawable) this.loadImage.getDrawable();
		AppUtils.startDrawableAnimation(loadAnimation);

		this.buzzId = getIntent().getStringExtra("buzzId");
		this.buzzName = getIntent().getStringExtra("buzzName");

		// A missing or blank name, for example "  ", falls back to a string resource for the
		// title.
		if (buzzName == null || buzzName.trim().equals("")) {
			buzzName = getString(R.string.buzz_detail_mes_text_con);
		}
		setTitle(buzzName);

		hideRightButton();
		this.backButton = setLeftImageButton(this);

		this.listView = (PullToRefreshListView) findViewById(R.id.guang_find_xlistview);
		LinearLayout headerLayout = (LinearLayout) this.inflater.inflate(
				R.layout.supplier_detail_header, null);

		// BOTH enables pulling down from the top and pulling up from the bottom.
		this.listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The header is added before setAdapter is called below, which older ListView versions
		// require.
		this.listView.getRefreshableView().addHeaderView(headerLayout, null, true);
		this.ratingStar1 = (ImageView) headerLayout
				.findViewById(R.id.supplier_header_star_1);
		this.ratingStar2 = (ImageView) headerLayout
				.findViewById(R.id.supplier_header_star_2);
		this.ratingStar3 = (ImageView) headerLayout
				.findViewById(R.id.supplier_header_star_3);
		this.ratingStar4 = (ImageView) headerLayout
				.findViewById(R.id.supplier_header_star_4);
		this.ratingStar5 = (ImageView) headerLayout
				.findViewById(R.id.supplier_header_star_5);

		findViewById(R.id.guang_find_xlistview)
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new SupplierDetailListLayoutListener(this));

		this.percentLayout = (RelativeLayout) headerLayout
				.findViewById(R.id.percent);

		this.ratingStar1.setOnClickListener(clickListener);
		this.ratingStar2.setOnClickListener(clickListener);
		this.ratingStar3.setOnClickListener(clickListener);
		this.ratingStar4.setOnClickListener(clickListener);
		this.ratingStar5.setOnClickListener(clickListener);
		this.reserveImage = (ImageView) headerLayout
				.findViewById(R.id.supplier_yuyue);
		this.percentText = (TextView) headerLayout
				.findViewById(R.id.supplier_percent_tv);
		this.nameText = (TextView) headerLayout
				.findViewById(R.id.supplier_detail_name_tv);
		this.descriptionText = (TextView) headerLayout
				.findViewById(R.id.supplier_des_tv);
		this.addressText = (TextView) headerLayout
				.findViewById(R.id.supplier_detail_address_tv);
		this.partakeNumText = (TextView) headerLayout
				.findViewById(R.id.buzz_partakeNum);
		this.splitMoneyText = (TextView) headerLayout
				.findViewById(R.id.buzz_spliMoney);

		this.commentNumText = (TextView) headerLayout
				.findViewById(R.id.comment_num);
		this.noticeText = (TextView) headerLayout
				.findViewById(R.id.supplier_detail_notice_1);
		this.picView = (ImageView) headerLayout
				.findViewById(R.id.supplier_detail_pic);
		this.picTextLayout = (RelativeLayout) headerLayout
				.findViewById(R.id.h_detail_pic_text);
		this.phoneButton = (ImageView) headerLayout
				.findViewById(R.id.phone_layout);
		this.addressText.setOnClickListener(clickListener);

		this.picTextLayout.setOnClickListener(clickListener);
		this.phoneButton.setOnClickListener(clickListener);
		this.commentLayout = (RelativeLayout) headerLayout
				.findViewById(R.id.h_detail_com);
		this.commentLayout.setOnClickListener(clickListener);

		// The adapter receives simBuzzList itself, not a copy, which is why later changes to the
		// list show up after notifyDataSetChanged.
		this.listAdapter = new SimBuzzListAdapter(simBuzzList);
		this.listView.setAdapter(listAdapter);
		this.listView
				.setOnRefreshListener(new SupplierDetailListRefreshListener(
						this));
	}

	/**
	 * Reads only element 0, so the list must hold at least one entry. The picture is taken from
	 * imageCache at picView's current width, which is 0 before layout. On a cache miss it is
	 * loaded through ImageLoader, with a listener that is given the URL.
	 */
	private void bindDetail(ArrayList<BuzzDetail> detailList) {
		String url = detailList.get(0).getPicUrl();
		Bitmap bmp = this.imageCache.getBitmap(url, this.picView.getWidth(),
				true);
		if (bmp == null) {
			ImageLoader.getInstance().displayImage(url, this.picView,
					displayOptions,
					new SupplierDetailListBannerLoadListener(this, url));
		} else {
			this.picView.setImageBitmap(bmp);
		}
		// A reserve flag of "1" shows the reserve icon; any other value hides it.
		if (detailList.get(0).getReserveFlag().equals("1")) {
			this.reserveImage.setVisibility(View.VISIBLE);
		} else {
			this.reserveImage.setVisibility(View.GONE);
		}
		// The percentage is appended to a localised prefix, for example prefix + "15" + "%".
		this.percentText
				.setText(getString(R.string.today_splipor_text_con)
						+ detailList.get(0).getPercent() + "%");
		this.nameText.setText(detailList.get(0).getName());
		this.descriptionText.setText(detailList.get(0).getDescription());
		this.addressText.setText(detailList.get(0).getAddress());
		this.partakeNumText.setText(detailList.get(0).getPartakeNum());
		this.splitMoneyText.setText(detailList.get(0).getSplitMoney());
		setStarLevel(detailList.get(0).getStarLevel());
		this.commentNumText
				.setText(detailList.get(0).getCommentNum()
						+ getString(R.string.com_num_text_con));
		this.noticeText.setText(detailList.get(0).getNotice());
	}

	/**
	 * Dispatches header clicks by view id; clicks on picView fall through untouched. For the phone
	 * icon, more than one number opens SelectPhoneNumActivity with the whole array under "seek".
	 * Exactly one number opens an ACTION_VIEW "tel:" URI built from it. A missing detail, a null
	 * array or an empty array does nothing.
	 */
	public class DetailClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() != picView.getId()) {

				if (v.getId() == phoneButton.getId()) {
					if ((detailList != null) && !detailList.isEmpty()
							&& (detailList.get(0).getPhoneNumbers() != null)) {
						int length = detailList.get(0).getPhoneNumbers().length;
						if (length > 0) {
							if (length > 1) {
								Intent phoneListIntent = new Intent();
								phoneListIntent.setClass(
										Supplier_Detail_ListAct.this,
										SelectPhoneNumActivity.class);
								phoneListIntent.putExtra("seek",
										detailList.get(0).getPhoneNumbers());
								startActivity(phoneListIntent);
							} else {

								String number = detailList.get(0)
										.getPhoneNumbers()[0];
								Intent callPhoneIntent = new Intent(
										Intent.ACTION_VIEW, Uri.parse("tel:"
												+ number));
								startActivity(callPhoneIntent);
							}
						}

					}

				} else if (v.getId() == commentLayout.getId()) {
					Intent intent = new Intent();
					intent.setClass(Supplier_Detail_ListAct.this,
							CommentListAct.class);
					intent.putExtra("buzzId", buzzId);
					startActivity(intent);
				} else if (v.getId() == picTextLayout.getId()) {
					Intent picText = new Intent();
					picText.putExtra("buzzId", buzzId);
					picText.setClass(Supplier_Detail_ListAct.this, Supplier_Detail_LinkAct.class);
					startActivity(picText);
				} else if (v.getId() == addressText.getId()) {
					// address clicks have no action
				}
			}

		}

	}

	/**
	 * Sets starLevel and lights the first N stars for N from "1" to "5". For example, "3" lights
	 * stars 1 to 3 and leaves 4 and 5 plain. Any other string, such as "0" or "6", leaves both the
	 * stars and starLevel unchanged.
	 */
	public void setStarLevel(String level) {
		if (level.equals("1")) {
			this.starLevel = 1;
			ratingStar1.setImageResource(R.drawable.icon_star_action);
			ratingStar2.setImageResource(R.drawable.icon_star);
			ratingStar3.setImageResource(R.drawable.icon_star);
			ratingStar4.setImageResource(R.drawable.icon_star);
			ratingStar5.setImageResource(R.drawable.icon_star);
		} else if (level.equals("2")) {
			this.starLevel = 2;
			ratingStar1.setImageResource(R.drawable.icon_star_action);
			ratingStar2.setImageResource(R.drawable.icon_star_action);
			ratingStar3.setImageResource(R.drawable.icon_star);
			ratingStar4.setImageResource(R.drawable.icon_star);
			ratingStar5.setImageResource(R.drawable.icon_star);
		} else if (level.equals("3")) {
			this.starLevel = 3;
			ratingStar1.setImageResource(R.drawable.icon_star_action);
			ratingStar2.setImageResource(R.drawable.icon_star_action);
			ratingStar3.setImageResource(R.drawable.icon_star_action);
			ratingStar4.setImageResource(R.drawable.icon_star);
			ratingStar5.setImageResource(R.drawable.icon_star);
		} else if (level.equals("4")) {
			this.starLevel = 4;
			ratingStar1.setImageResource(R.drawable.icon_star_action);
			ratingStar2.setImageResource(R.drawable.icon_star_action);
			ratingStar3.setImageResource(R.drawable.icon_star_action);
			ratingStar4.setImageResource(R.drawable.icon_star_action);
			ratingStar5.setImageResource(R.drawable.icon_star);
		} else if (level.equals("5")) {
			this.starLevel = 5;
			ratingStar1.setImageResource(R.drawable.icon_star_action);
			ratingStar2.setImageResource(R.drawable.icon_star_action);
			ratingStar3.setImageResource(R.drawable.icon_star_action);
			ratingStar4.setImageResource(R.drawable.icon_star_action);
			ratingStar5.setImageResource(R.drawable.icon_star_action);
		}

	}

	/**
	 * Handles only the back button set up in initViews; it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == this.backButton.getId()) {
			finish();

		}

	}

	/**
	 * Width and height are the first pair returned by AppUtils.pickSizeAtLeast for screenWidth
	 * from the banner sizes, passed on as strings with buzzId.
	 */
	final void requestDetail() {
		com.solsadex.constant.AppUtils.printDebug("buzzId", buzzId + "");
		String picWidth = AppUtils.pickSizeAtLeast(screenWidth,
				AppUtils.bannerSizes)[0][0];
		String picHeight = AppUtils.pickSizeAtLeast(screenWidth,
				AppUtils.bannerSizes)[0][1];
		this.presenter.getBuzzDetail(buzzId, picWidth, picHeight);
	}

	/**
	 * Requests one page of similar buzzes for buzzId at the current pageIndex, with the stored
	 * longitude and latitude.
	 */
	final void requestSimList() {

		// Uses the photo sizes, not the banner sizes used for the detail picture, since these
		// images fill grid cells.
		String picWidth = AppUtils
				.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][0];
		String picHeight = AppUtils
				.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][1];
		String longitude = UserPrefs.getLongitude(Supplier_Detail_ListAct.this);
		String latitude = UserPrefs.getLatitude(Supplier_Detail_ListAct.this);
		this.presenter.getBuzzSimList(buzzId, picWidth, picHeight, longitude,
				latitude, "" + pageIndex);
	}

	/**
	 * Called from onDestroy before super. It drops view and data references, clears the lists and
	 * releases the image cache before requesting garbage collection.
	 */
	private void releaseResources() {
		this.listView = null;
		this.listAdapter = null;
		this.presenter = null;
		// detailList can be swapped for the parser's result, so it is checked before clearing.
		if (this.detailList != null)
			this.detailList.clear();
		this.detailList = null;
		if (this.simBuzzList != null)
			this.simBuzzList.clear();
		this.simBuzzList = null;
		this.inflater = null;
		this.picView = null;
		if (this.itemList != null)
			this.itemList.clear();
		this.itemList = null;
		this.percentText = null;
		this.nameText = null;
		this.descriptionText = null;
		this.addressText = null;
		this.partakeNumText = null;
		this.splitMoneyText = null;
		this.commentNumText = null;
		this.noticeText = null;
		this.picTextLayout = null;
		this.phoneButton = null;
		this.commentLayout = null;
		this.ratingStar1 = null;
		this.ratingStar2 = null;
		this.ratingStar3 = null;
		this.ratingStar4 = null;
		this.ratingStar5 = null;
		this.reserveImage = null;
		this.app = null;
		this.context = null;
		if (imageCache != null)
			imageCache.release();
		this.imageCache = null;

		System.gc();
	}

	/**
	 * The back key finishes here and is still passed on to super, whose default back handling also
	 * finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads the detail. Its reply then requests the similar list, which replaces
		// the grid, so it starts again from page 0.
		pageIndex = 0;
		requestDetail();
		// Paired with PageTracker.onPause in onPause.
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);

	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	/**
	 * Row clicks on the outer list have no effect; grid cell clicks go through
	 * SimBuzzItemClickListener instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Reloads with the new intent's extras rather than starting a second copy of the screen.
		reloadBuzz(intent.getStringExtra("buzzId"),
				intent.getStringExtra("buzzName"));
	}

	/**
	 * Scrolls to the header and resets paging before asking for the new buzz, so the similar-list
	 * reply that follows replaces the grid from page 0.
	 */
	private void reloadBuzz(String buzzId, String buzzName) {
		this.listView.getRefreshableView().setSelection(0);
		this.pageIndex = 0;
		this.buzzId = buzzId;
		this.buzzName = buzzName;
		requestDetail();
	}

	/**
	 * When only isLoadMore is set, that flag is cleared and the items are appended. For example,
	 * 10 held plus 10 received makes 20. Otherwise, on a pull-down refresh or a plain load, the
	 * list is cleared first, so 10 held plus 10 received makes 10. Either way the refresh
	 * indicator is stopped.
	 */
	public void onSimBuzzLoaded(ArrayList<BuzzListItem> moreItems) {
		com.solsadex.constant.AppUtils.printDebug("isRefresh", "" + isRefresh);
		if (!isRefresh && isLoadMore) {
			if (isLoadMore) {
				com.solsadex.constant.AppUtils.printDebug("isLoadMore", "" + isLoadMore);
				isLoadMore = false;
				this.listView.onRefreshComplete();
			}
		} else {
			isRefresh = false;
			this.listView.onRefreshComplete();
			simBuzzList.clear();
		}
		// simBuzzList is the adapter's own list, so notifying is enough for the grid to redraw.
		simBuzzList.addAll(moreItems);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Dispatches on the exact request URL; replies for any other URL are ignored. The detail
	 * branch clears both flags before calling requestSimList. The similar-list reply that follows
	 * therefore always replaces the list, whether or not the detail reply failed.
	 */
	@Override
	public void onResponse(String url, String content) {

		if (url.equals("http://api.example/appServer/buzz/detail?")) {
			if (isRefresh || isLoadMore) {
				isRefresh = false;
				isLoadMore = false;
				this.listView.onRefreshComplete();
			}
			// A reply containing the "RequestFail" marker is shown in a dialog, with the marker
			// removed so that only the message text remains.
			if (content.contains("RequestFail")) {
				content = content.replace("RequestFail", "");
				UiUtils.showMessageDialog(
						this,
						getString(R.string.tips_title_text),
						content,
						new SupplierDetailListClickListener(this));
			} else {
				detailList = JsonParser.parseBuzzDetail(content);
				bindDetail(detailList);
			}
			requestSimList();
		} else if (url
				.equals("http://api.example/appServer/buzz/simList?")) {
			// The first similar-list reply, whether it succeeds or fails, ends the loading
			// animation started in initViews.
			this.loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			if (content.contains("RequestFail")) {
				if (isRefresh || isLoadMore) {
					isRefresh = false;
					isLoadMore = false;
					this.listView.onRefreshComplete();
				}
				content = content.replace("RequestFail", "");
				UiUtils.showMessageDialog(this, getString(R.string.tips_title_text),
						content, new SupplierDetailListBackListener(this));
			} else {
				this.onSimBuzzLoaded(JsonParser.parseBuzzItems(content));
			}

		}

	}

	/**
	 * Presents the whole similar list as one row holding a grid. getCount is 1 whenever there is
	 * at least one item, for example 7 items give 1 row, and 0 otherwise. getView builds a fresh
	 * SimBuzzGridAdapter over the same list on every call, so the grid always reflects the current
	 * contents.
	 */
	class SimBuzzListAdapter extends BaseAdapter {
		private ArrayList<BuzzListItem> items;

		public SimBuzzListAdapter(ArrayList<BuzzListItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return (items == null || items.size() <= 0) ? 0 : 1;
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
			SimBuzzListHolder holder = null;
			if (convertView == null) {

				convertView = LayoutInflater.from(
						Supplier_Detail_ListAct.this).inflate(
						R.layout.sim_buzz_detail, null);
				holder = new SimBuzzListHolder();
				holder.gridView = (MyGridView) convertView
						.findViewById(R.id.sim_buzz_gridview);

				convertView.setTag(holder);
			} else {
				holder = (SimBuzzListHolder) convertView.getTag();
			}
			SimBuzzGridAdapter gridAdapter = new SimBuzzGridAdapter(items);
			holder.gridView.setAdapter(gridAdapter);
			holder.gridView.setOnItemClickListener(new SimBuzzItemClickListener());
			return convertView;
		}

		/**
		 * Opens this same activity for the tapped grid cell; position indexes the shared item
		 * list.
		 */
		class SimBuzzItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Supplier_Detail_ListAct.this,
						Supplier_Detail_ListAct.class);
				// With an empty list the intent is sent without buzzId or buzzName extras.
				if (items.size() > 0) {
					intent.putExtra("buzzId", items.get(position).getId());
					intent.putExtra("buzzName", items.get(position).getName());
				}
				startActivity(intent);
			}

		}

		class SimBuzzListHolder {
			MyGridView gridView;
		}

	}

	/**
	 * One cell per item, laid out in a two-column grid. itemSize is half the display width minus
	 * two cell margins. For example, with a width of 1080 and dpToPx returning 8 for 2.8dp, it is
	 * 540 − 2 × 8 = 524.
	 */
	public class SimBuzzGridAdapter extends BaseAdapter {
		final Supplier_Detail_ListAct outer = Supplier_Detail_ListAct.this;
		ArrayList<BuzzListItem> items = new ArrayList<BuzzListItem>();
		final LayoutInflater inflater = LayoutInflater.from(context);
		private int itemSize;
		private int columns = 2;

		public SimBuzzGridAdapter(ArrayList<BuzzListItem> items) {
			this.items = items;
			itemSize = (getWindowManager().getDefaultDisplay().getWidth() / columns)
					- columns
					* com.solsadex.constant.AppUtils.dpToPx(context, 2.8f);
		}

		@Override
		public int getCount() {
			// A null or empty list yields 0 cells; otherwise one cell per item.
			return (items != null && items.size() > 0) ? items.size() : 0;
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
			SimBuzzGridHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sim_buzz_grid_item,
						null);
				holder = new SimBuzzGridHolder();

				holder.background = (ImageView) convertView
						.findViewById(R.id.sim_buzz_item_background);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.sim_supplier_name_tv);
				holder.percentText = (TextView) convertView
						.findViewById(R.id.sim_list_item_percent);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.suplist_item_km_tv);
				holder.yuyueImage = (ImageView) convertView
						.findViewById(R.id.sim_list_yuyue);
				holder.picImage = (ImageView) convertView
						.findViewById(R.id.sim_list_image);
				convertView.setTag(holder);
			} else {
				holder = (SimBuzzGridHolder) convertView.getTag();
			}

			holder.nameText.setText(items.get(position).getName());

			holder.percentText
					.setText(getString(R.string.today_splipor_text_con)
							+ items.get(position).getPercent() + "%");
			// The raw distance is passed through AppUtils.formatDistance for display.
			holder.distanceText.setText(AppUtils.formatDistance(context, items
					.get(position).getDistance()));
			// Same reserve-flag rule as the header: "1" shows the icon, anything else hides it.
			if (items.get(position).getReserveFlag().equals("1")) {
				holder.yuyueImage.setVisibility(View.VISIBLE);
			} else {
				holder.yuyueImage.setVisibility(View.GONE);
			}

			String url = items.get(position).getPicUrl();
			int width = holder.picImage.getWidth();
			// The cache is asked at picImage's current width, which is 0 for a freshly inflated
			// cell that has not been laid out. On a miss, ImageLoader fills the cell, with a
			// listener that keeps the holder and URL.
			Bitmap bitmap = imageCache.getBitmap(url, width, true);
			if (bitmap == null) {
				ImageLoader.getInstance().displayImage(url, holder.picImage,
						displayOptions,
						new SupplierDetailListImageLoadListener(this, holder, url));
			} else {
				holder.picImage.setImageBitmap(bitmap);
			}

			// The background is squared to itemSize on every bind, so recycled cells get the same
			// size as new ones.
			holder.background.setMaxWidth(itemSize);
			holder.background.setMaxHeight(itemSize);
			holder.background.getLayoutParams().width = itemSize;
			holder.background.getLayoutParams().height = itemSize;

			return convertView;
		}

		class SimBuzzGridHolder {
			ImageView background;
			ImageView picImage;
			TextView nameText, percentText, distanceText;

			ImageView yuyueImage;
		}

	}

	// Compares the offset with the top of the percent bar; the result is not used.
	public void checkPercentTop(int value) {
		Math.max(value, this.percentLayout.getTop());
	}

}
