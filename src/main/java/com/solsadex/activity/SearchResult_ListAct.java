/*
 * Shows shop search results: it runs a search from the keyword or zone id in the launching Intent,
 * and when nothing matches it fetches recommended shops instead. Either set of shops is drawn as a
 * single list row that holds a grid. After each successful search it also loads sort, category and
 * business-zone options, caching them under a per-query key. These options feed three drop-down
 * filter panels, and picking an entry changes orderId, typeId or zoneId and searches again. All
 * replies arrive in onResponse and are routed by URL. The pieces are tied together by filterState
 * (which panel is open), searchState (search hit or fallback) and the shared buzzList,
 * currentItems and subItems lists that the adapters read directly.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;

import com.solsadex.R;

import app.api.ApiClient;
import app.api.JsonParser;
import cache.ImageCache;
import callback2.ResultListener;
import model.Buzz;
import model.BuzzItem;
import model.CategoryItem;
import model.ChildItem;
import model.FilterData;
import stats.PageTracker;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ResultListener handed to ApiClient, so every network reply for this screen comes
 * back through onResponse on this activity.
 */
public class SearchResult_ListAct extends App_Base_FrameAct implements OnClickListener, OnItemClickListener,
		ResultListener {
	private LayoutInflater inflater;
	private LinearLayout loadingLayout;
	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	ImageCache imageCache;
	private LinearLayout listMenuLayout;
	private TextView sortButton;
	private TextView typeButton;
	private TextView businessButton;

	private ListView childListLeft;
	private ListView childListSortLeft;

	private ListView childListRight;

	SearchResult_ListAct activity;
	private Context context;
	private MyApplication app;

	/**
	 * True while a pull-to-refresh or load-more is in flight. searchBuzzList then keeps the
	 * caller's page and skips the full-screen loader, and showBuzzList uses the flags to choose
	 * between replacing and appending. Each response path clears them once the refresh completes.
	 */
	boolean isPullingDown = false;
	boolean isLoadingMore = false;

	/**
	 * Filter ids sent with every search. typeId starts empty, orderId and zoneId are set in
	 * onCreate, and afterwards only the filter list click listeners change them.
	 */
	String orderId = "";
	String typeId = "";
	String zoneId = "";

	// 筛选框和遮罩
	private LinearLayout childListLayout;
	private RelativeLayout closeListLayout;
	private View typeListShape;
	private FilterClickListener filterClickListener = new FilterClickListener();
	/**
	 * Which filter panel is open: -1 none, 0 sort, 1 category, 2 business zone.
	 * updateFilterPanel, the click listeners and dispatchKeyEvent all read it.
	 */
	private int filterState = -1;
	private LinearLayout sortLayout;
	private LinearLayout typeLayout;
	private LinearLayout businessLayout;
	/**
	 * Contents of the right-hand list: the second-level children of the chosen category or zone,
	 * read directly by SubCategoryAdapter.
	 */
	private ArrayList<ChildItem> subItems = new ArrayList<ChildItem>();
	/**
	 * Holds a copy of sortItems, typeItems or businessItems for whichever panel is open.
	 * CategoryAdapter reads it for both left-hand lists.
	 */
	private ArrayList<CategoryItem> currentItems = new ArrayList<CategoryItem>();
	/**
	 * Filled by parseFilterJson. While one of these lists is empty, its tab cannot open a panel.
	 */
	private ArrayList<CategoryItem> sortItems = new ArrayList<CategoryItem>();
	private ArrayList<CategoryItem> typeItems = new ArrayList<CategoryItem>();
	private ArrayList<CategoryItem> businessItems = new ArrayList<CategoryItem>();
	/**
	 * The same list object is handed to RecommendAdapter and from there to each BuzzGridAdapter.
	 * It is therefore changed in place with clear and addAll, never reassigned, and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Buzz> buzzList = new ArrayList<Buzz>();
	private PullToRefreshListView listView;
	private RecommendAdapter recommendAdapter;

	/**
	 * 0 when the last search returned shops, 1 when showing recommendations or nothing.
	 * RecommendAdapter hides the no-results header only at 0.
	 */
	int searchState = 1;
	private LinearLayout bottomLayout;
	/**
	 * keyWords is the query sent to the server. displayKeyword is quoted in the no-results tip and
	 * replaced by the name of each chosen filter entry. initialKeyword only sets the title.
	 */
	String keyWords = "";
	private String displayKeyword = "";
	private String initialKeyword = "";
	/**
	 * Page sent with searches. searchBuzzList resets it to 0 for any search not started by a
	 * refresh.
	 */
	int page = 0;
	public CategoryAdapter categoryAdapter;
	public SubCategoryAdapter subCategoryAdapter;
	private ApiClient requestManager;
	private ImageButton backButton;
	private TextView tipText;
	private RelativeLayout rootLayout;
	private View emptyView;
	private View placeholderView;
	/**
	 * Row of the left list drawn highlighted by CategoryAdapter. The sort tab sets it to 1, the
	 * other tabs to 0, and a tap sets it to the tapped row.
	 */
	private int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		context = this;
		activity = this;
		imageCache = ImageCache.getInstance(this);
		app = (MyApplication) getApplication();
		keyWords = getIntent().getStringExtra("keyWords");
		zoneId = getIntent().getStringExtra("zoneId");
		if (keyWords == null) {
			keyWords = "";
		}
		initialKeyword = keyWords;
		displayKeyword = keyWords;
		// Default sort order for the first search, taken from the application object.
		orderId = app.menuCode100;
		// A non-empty zoneId clears keyWords, so the search filters by zone alone. initialKeyword
		// and displayKeyword keep the typed text for the title and the zone button label.
		if (zoneId == null) {
			zoneId = "";
		} else {
			if (!zoneId.equals("")) {
				keyWords = "";
			}
		}
		// Views must exist before initRequestManager and the first search, which use loadingLayout
		// and requestManager. updateFilterPanel with filterState -1 starts with the filter panel
		// and mask hidden.
		initViews();
		initRequestManager();
		updateFilterPanel();
		// Coordinates come from UserPrefs. Neither refresh flag is set yet, so searchBuzzList
		// forces page 0 and shows the loading animation.
		String longitude = UserPrefs.getLongitude(this);
		String latitude = UserPrefs.getLatitude(this);
		//请求查询结果的第一页
		searchBuzzList(
				AppUtils.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][0],
				AppUtils.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][1],
				longitude, latitude, keyWords, orderId, typeId, zoneId, page + "");

		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * 初始化网络请求
	 */
	private void initRequestManager() {
		// The activity is passed as the ResultListener, so replies for every request made through
		// requestManager reach onResponse.
		requestManager = new ApiClient(this, this, rootLayout);
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		this.setContentView(R.layout.search_result_act);
		this.setTitle(initialKeyword);
		hideRightButton();
		page = 0;
		backButton = this.setLeftImageButton(this);
		loadingLayout = (LinearLayout) findViewById(R.id.search_result_load_layout);
		loadingImage = (ImageView) findViewById(R.id.search_result_load_imageView);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		listMenuLayout = (LinearLayout) findViewById(R.id.search_result_list_menu_layout);
		listView = (PullToRefreshListView) findViewById(R.id.guang_find_xlistview);
		// BOTH lets the list be pulled from the top and from the bottom, which drives refresh and
		// load-more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		sortButton = (TextView) findViewById(R.id.sort_btn);
		typeButton = (TextView) findViewById(R.id.type_btn);
		businessButton = (TextView) findViewById(R.id.bussiness_btn);
		/* 筛选框 */
		sortLayout = (LinearLayout) findViewById(R.id.type_sort_lay);
		typeLayout = (LinearLayout) findViewById(R.id.type_type_lay);
		businessLayout = (LinearLayout) findViewById(R.id.type_bussniess_lay);
		/* 筛选分类菜单 */
		childListLayout = (LinearLayout) findViewById(R.id.child_list_lay);
		closeListLayout = (RelativeLayout) findViewById(R.id.close_list_btn_lay);
		// The close button and the mask share filterClickListener, which closes whatever panel is
		// open when either is tapped.
		closeListLayout.setOnClickListener(filterClickListener);
		typeListShape = findViewById(R.id.type_list_shape);
		typeListShape.setOnClickListener(filterClickListener);
		sortLayout.setOnClickListener(filterClickListener);
		typeLayout.setOnClickListener(filterClickListener);
		businessLayout.setOnClickListener(filterClickListener);
		listView.setOnItemClickListener(this);
		/* 获得搜索页面的搜索结果 */
		String result = this.getIntent().getStringExtra("result");
		ArrayList<Buzz> resultBuzzList = new ArrayList<Buzz>();
		if (result != null && !result.equals("")) {
			com.solsadex.constant.AppUtils.printDebug("result 3132165465", result + "");
			resultBuzzList = JsonParser.parseBuzzGridItems(result);
		}

		// The adapter must be set before showBuzzList, which calls
		// recommendAdapter.notifyDataSetChanged. buzzList is passed by reference, so later clear
		// and addAll calls reach the adapter.
		this.recommendAdapter = new RecommendAdapter(buzzList);
		listView.setAdapter(recommendAdapter);
		showBuzzList(resultBuzzList);

		childListLeft = (ListView) findViewById(R.id.child_list_left);
		childListSortLeft = (ListView) findViewById(R.id.child_list_sort_left);
		childListRight = (ListView) findViewById(R.id.chilid_list_right);
		childListLeft.setOnItemClickListener(new CategoryItemClickListener());
		childListSortLeft
				.setOnItemClickListener(new CategoryItemClickListener());
		childListRight
				.setOnItemClickListener(new SubCategoryItemClickListener());
		// Both left lists share one CategoryAdapter over currentItems. Only one of them is visible
		// at a time: the sort list for the sort panel, the other for the category and zone panels.
		categoryAdapter = new CategoryAdapter();
		subCategoryAdapter = new SubCategoryAdapter();
		childListLeft.setAdapter(categoryAdapter);
		childListSortLeft.setAdapter(categoryAdapter);
		childListRight.setAdapter(subCategoryAdapter);
		listView.setOnRefreshListener(new SearchResultRefreshListener(this));
		// When launched with a zone and a keyword, the zone tab shows the keyword text as its
		// label.
		if (!displayKeyword.trim().equals("")) {
			if (!zoneId.equals("")) {
				businessButton.setText(displayKeyword);
			}
			
		}
		sortButton.setText("离我最近");
	}

	// 测试用的示例商铺数据
	private ArrayList<BuzzItem> sampleBuzzItems(int index) {
		ArrayList<BuzzItem> items = new ArrayList<BuzzItem>();
		BuzzItem item = new BuzzItem();
		item.setName("海底捞" + index);
		item.setPercent("20");
		item.setPartakeNum("1120");
		item.setDistance("1km");
		item.setPercent("20");
		item.setDescription("正海底捞韩式饭，新鲜肉" + index);
		item.setImageUrl("http://www.elongstatic.com/gp3/M00/6B/A3/t4YBAFRONpqAF1-CAANtTBXSf4Y972.png?v=20141027201327");
		items.add(item);

		BuzzItem item1 = new BuzzItem();
		item1.setName("东来顺" + index);
		item1.setDescription("东来顺正海底捞韩式饭，新鲜肉" + index);
		item1.setPartakeNum("1120");
		item1.setDistance("1km");
		item1.setPercent("20");
		item1.setImageUrl("http://www.elongstatic.com/gp3/M00/08/A1/t4YBAFRONq6ASXE5AAPbVbXk5Ek639.png?v=20141027201348");
		items.add(item1);

		BuzzItem item2 = new BuzzItem();
		item2.setName("天上人间");
		item2.setDescription("东来天上人间正海底捞韩式饭，新鲜肉" + index);
		item2.setPartakeNum("1120");
		item2.setDistance("1km");
		item2.setPercent("20");
		item2.setImageUrl("http://www.elongstatic.com/gp3/M00/73/75/t4YBAFRONqGAZz8pAAPbfnmjBUk853.png?v=20141027201334");
		items.add(item2);

		BuzzItem item3 = new BuzzItem();
		item3.setName("全聚德");
		item3.setDescription("东来天上人间正海底捞韩式饭，新鲜肉" + index);
		item3.setPartakeNum("1120");
		item3.setDistance("1km");
		item3.setPercent("20");
		item3.setImageUrl("http://www.elongstatic.com/gp3/M00/9B/DF/t4YBAFRONrKAdPFPAAL7EA4yrFg422.png?v=20141027201351");
		items.add(item3);
		return items;
	}

	@Override
	public void onClick(View v) {
		// The back button returns result code 1010, the same code the hardware back key sets in
		// onKeyDown.
		if (v.getId() == backButton.getId()) {
			setResult(1010);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/* 筛选按钮及遮罩的点击事件 */
	public class FilterClickListener implements OnClickListener,
			OnItemClickListener {

		@Override
		public void onClick(View v) {
			// Each tab first marks its own children selected and the other two tabs' children
			// unselected, then toggles. Tapping the tab whose panel is open closes it. Otherwise,
			// if its options have loaded, it copies them into currentItems, opens the panel and
			// fills the right list with the first option's children.
			if (v.getId() == sortLayout.getId()) {
				// The sort tab highlights left row 1, while the category and zone tabs highlight
				// row 0.
				selectedIndex = 1;
				int childCount = sortLayout.getChildCount();
				for (int i = 0; i < childCount; i++) {
					sortLayout.getChildAt(i).setSelected(true);
				}
				int childCount1 = typeLayout.getChildCount();
				for (int i = 0; i < childCount1; i++) {
					typeLayout.getChildAt(i).setSelected(false);
				}
				int childCount2 = businessLayout.getChildCount();
				for (int i = 0; i < childCount2; i++) {
					businessLayout.getChildAt(i).setSelected(false);
				}
				if (filterState == 0) {
					filterState = -1;
					updateFilterPanel();
				} else {
					// No sort options loaded yet: the panel stays closed, though the tab's
					// selected look has already been changed above.
					if (sortItems == null || sortItems.size() <= 0) {
						return;
					}
					filterState = 0;
					updateFilterPanel();
					currentItems.clear();
					currentItems.addAll(sortItems);
					categoryAdapter.isFirstLevel = false;
					categoryAdapter.notifyDataSetChanged();
					// updateFilterPanel does not show the sort list for state 0, so the sort panel
					// swaps which left list is visible here, after opening the container.
					childListLeft.setVisibility(View.GONE);
					childListSortLeft.setSelection(0);
					childListSortLeft.setVisibility(View.VISIBLE);
					subItems.clear();
					subItems.addAll(currentItems.get(0).getChildren());
					subCategoryAdapter.notifyDataSetChanged();

				}
			} else if (v.getId() == typeLayout.getId()) {
				selectedIndex = 0;
				int childCount = sortLayout.getChildCount();
				for (int i = 0; i < childCount; i++) {
					sortLayout.getChildAt(i).setSelected(false);
				}
				int childCount1 = typeLayout.getChildCount();
				for (int i = 0; i < childCount1; i++) {
					typeLayout.getChildAt(i).setSelected(true);
				}
				int childCount2 = businessLayout.getChildCount();
				for (int i = 0; i < childCount2; i++) {
					businessLayout.getChildAt(i).setSelected(false);
				}
				if (filterState == 1) {
					filterState = -1;
					updateFilterPanel();
				} else {
					if (typeItems == null || typeItems.size() <= 0) {
						return;
					}
					filterState = 1;
					updateFilterPanel();
					currentItems.clear();
					currentItems.addAll(typeItems);
					categoryAdapter.isFirstLevel = true;
					categoryAdapter.notifyDataSetChanged();
					// Category and zone panels use childListLeft; the sort list was already hidden
					// by any earlier close through updateFilterPanel.
					childListSortLeft.setVisibility(View.GONE);
					childListLeft.setVisibility(View.VISIBLE);
					childListLeft.setSelection(0);
					subItems.clear();
					subItems.addAll(currentItems.get(0).getChildren());
					subCategoryAdapter.notifyDataSetChanged();

				}

			} else if (v.getId() == businessLayout.getId()) {
				selectedIndex = 0;
				int childCount = sortLayout.getChildCount();
				for (int i = 0; i < childCount; i++) {
					sortLayout.getChildAt(i).setSelected(false);
				}
				int childCount1 = typeLayout.getChildCount();
				for (int i = 0; i < childCount1; i++) {
					typeLayout.getChildAt(i).setSelected(false);
				}
				int childCount2 = businessLayout.getChildCount();
				for (int i = 0; i < childCount2; i++) {
					businessLayout.getChildAt(i).setSelected(true);
				}
				if (filterState == 2) {
					filterState = -1;
					updateFilterPanel();
				} else {
					if (businessItems == null || businessItems.size() <= 0) {
						return;
					}
					filterState = 2;
					updateFilterPanel();
					currentItems.clear();
					currentItems.addAll(businessItems);
					categoryAdapter.isFirstLevel = true;
					categoryAdapter.notifyDataSetChanged();
					childListSortLeft.setVisibility(View.GONE);
					childListLeft.setVisibility(View.VISIBLE);
					childListLeft.setSelection(0);
					subItems.clear();
					subItems.addAll(currentItems.get(0).getChildren());
					subCategoryAdapter.notifyDataSetChanged();

				}

			} else if (v.getId() == typeListShape.getId()) {
				// Tapping the mask or the close button closes any open panel without changing a
				// filter.
				filterState = -1;
				updateFilterPanel();
			} else if (v.getId() == closeListLayout.getId()) {
				filterState = -1;
				updateFilterPanel();
			}

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back with a panel open: ACTION_DOWN closes the panel and returns false without calling
		// super, so onKeyDown never sees that press and the activity stays. ACTION_UP and other
		// actions always go to super. A second press, with filterState -1, reaches onKeyDown and
		// finishes.
		boolean result = false;
		int action = event.getAction();
		switch (action) {
		case KeyEvent.ACTION_DOWN:
			if (filterState != -1) {
				filterState = -1;
				updateFilterPanel();
			} else {
				result = super.dispatchKeyEvent(event);
			}
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets result code 1010 before finishing, matching the back button in onClick.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1010);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据筛选状态显示或隐藏筛选列表及遮罩
	 */
	public void updateFilterPanel() {
		// States 0 to 2 only show the mask and the panel container; which left list is visible is
		// set by the caller. State -1 also hides the sort list, so a later category or zone panel
		// never shows it. Any other value changes nothing.
		switch (filterState) {
		case -1:
			typeListShape.setVisibility(View.GONE);
			childListLayout.setVisibility(View.GONE);
			childListSortLeft.setVisibility(View.GONE);
			break;
		case 0:
			typeListShape.setVisibility(View.VISIBLE);
			childListLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			typeListShape.setVisibility(View.VISIBLE);
			childListLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			typeListShape.setVisibility(View.VISIBLE);
			childListLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * 显示商铺结果列表
	 */
	public void showBuzzList(ArrayList<Buzz> results) {
		// Three cases. With no refresh in flight, or on pull-down, it completes the refresh and
		// clears buzzList, so results replace the list. On load-more alone, the first test fails
		// and the second completes the refresh, so results are appended. If both flags are set, it
		// replaces the list.
		if (isPullingDown || !isLoadingMore) {
			listView.onRefreshComplete();
			isPullingDown = false;
			buzzList.clear();
		}
		if (isLoadingMore) {
			listView.onRefreshComplete();
			isLoadingMore = false;
		}
		buzzList.addAll(results);
		recommendAdapter.notifyDataSetChanged();
	}

	/**
	 * 请求推荐商铺列表
	 * 
	 * @param width
	 * @param height
	 * @param longitude
	 * @param latitude
	 * @param page
	 */
	final void requestRecommend(String width, String height, String longitude,
			String latitude, String page) {
		// The reply is handled by the recList branch of onResponse, which also hides the loader
		// left running by the search.
		requestManager.getBuzzRecList(width, height, longitude, latitude, page);
	}

	/** The filter cache key: the request's keyword, order, category and zone, so each search has its own copy. */
	private static String filterCacheKey(String keyWord, String order, String clazz, String zone) {
		// The longitude and latitude are not part of the key, so a cached copy is reused at any
		// position. For keyword "a", order "1", an empty category and zone "5", the key ends in
		// "searcha,1,,5".
		return "http://api.example/appServer/buzz/queryList" + "?" + "search" + keyWord + "," + order + "," + clazz + "," + zone;
	}

	/**
	 * 请求商铺分类
	 * 
	 * @param longitude
	 * @param latitude
	 * @param keyWord
	 * @param order
	 * @param clazz
	 * @param zone
	 */
	private void requestBuzzList(String longitude, String latitude, String keyWord,
			String order, String clazz, String zone) {
		// Either path ends in parseFilterJson: straight from the cache here, or later through the
		// queryList branch of onResponse.
		String key = filterCacheKey(keyWord, order, clazz, zone);
		String resultCache = imageCache.getString(key);
		// Cached filter data is used only when AppUtils.isWifiEnabled2 returns false; otherwise
		// the server is asked again. The key carries the keyword, order, category and zone, so
		// each search has its own cached copy.
		if (resultCache != null && !AppUtils.isWifiEnabled2(this)) {
			parseFilterJson(resultCache);
		} else {
			requestManager.queryBuzzList(longitude, latitude, keyWord, order, clazz,
					zone);
		}

	}

	/**
	 * 搜索商铺
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param longitude
	 * @param latitude
	 *            纬度
	 * @param keyWord
	 *            搜索词
	 * @param order
	 *            排序
	 * @param clazz
	 *            种类
	 * @param zone
	 *            范围
	 * @param page
	 *            数据页数
	 */
	final void searchBuzzList(String width, String height, String longitude,
			String latitude, String keyWord, String order, String clazz,
			String zone, String page) {
		// A fresh search (no refresh in flight) always resets page to 0 and overwrites the page
		// argument, so callers passing page + "" send "0". Only refresh-driven calls keep their
		// own page. The loader shown here is hidden in onResponse.
		if (!isPullingDown && !isLoadingMore) {
			this.page = 0;
			page = this.page + "";
			loadingLayout.setVisibility(View.VISIBLE);
			AppUtils.startDrawableAnimation(loadingAnimation);
		}
		requestManager.searchBuzzList(width, height, longitude, latitude, keyWord,
				order, clazz, zone, page);
	}

	@Override
	public void onResponse(String url, String result) {
		// Replies are routed by exact string match on the request URL. A failed request is
		// signalled by the text "RequestFail" inside result; that marker is stripped and the rest
		// is shown as the message.
		if (url
				.equals("http://api.example/appServer/buzz/recList?")) {
			loadingLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadingAnimation);
			com.solsadex.constant.AppUtils.printDebug("推荐商铺结果 -- result", result + "");
			if (result.contains("RequestFail")) {
				result = result.replace("RequestFail", "");
				UiUtils.showMessageToast(this,
						getString(R.string.tips_title_text), result,
						new SearchResultClickListener(this));
				// Recommendations are only requested after an empty search, so any outcome here
				// leaves searchState at 1 and keeps the no-results header.
				searchState = 1;
				if (isPullingDown || isLoadingMore) {
					listView.onRefreshComplete();
					isPullingDown = false;
					isLoadingMore = false;
				}
			} else {
				ArrayList<Buzz> list = JsonParser.parseBuzzGridItems(result);
				if (list != null && list.size() > 0) {
					searchState = 1;
					showBuzzList(list);
				} else {
					searchState = 1;
					if (isPullingDown || isLoadingMore) {
						listView.onRefreshComplete();
						isPullingDown = false;
						isLoadingMore = false;
					} else {
						// With no recommendations and no refresh in flight, the list is emptied,
						// so RecommendAdapter shows only the no-results header.
						buzzList.clear();
					}
					recommendAdapter.notifyDataSetChanged();
				}
			}
		} else if (url
				.equals("http://api.example/appServer/buzz/searchList?")) {
			com.solsadex.constant.AppUtils.printDebug("搜索商铺结果 -- result", result + "");
			if (result.contains("RequestFail")) {
				loadingLayout.setVisibility(View.GONE);
				AppUtils.stopDrawableAnimation(loadingAnimation);
				result = result.replace("RequestFail", "");
				UiUtils.showMessageToast(this,
						getString(R.string.tips_title_text), result,
						new SearchResultBackListener(this));
				if (isPullingDown || isLoadingMore) {
					listView.onRefreshComplete();
					isPullingDown = false;
					isLoadingMore = false;
				}
			} else {
				// 商圈，类目，排序
				requestBuzzList(UserPrefs.getLongitude(this),
						UserPrefs.getLatitude(this), keyWords, app.menuCode100,
						typeId, zoneId);

				// Filter options have just been requested for this search. They use
				// app.menuCode100 as the order, not orderId, which matches the key built in the
				// queryList branch below.
				ArrayList<Buzz> resultBuzzList = JsonParser
						.parseBuzzGridItems(result);
				// Empty result during a refresh: the refresh ends and the list is left as it is.
				// Empty result on a fresh search: recommended shops are requested, with the loader
				// still running until the recList reply hides it.
				if (resultBuzzList.size() <= 0) {
					if (isPullingDown || isLoadingMore) {
						listView.onRefreshComplete();
						isPullingDown = false;
						isLoadingMore = false;
						loadingLayout.setVisibility(View.GONE);
						AppUtils.stopDrawableAnimation(loadingAnimation);
					} else {
						searchState = 1;
						String longitude = UserPrefs.getLongitude(activity);
						String latitude = UserPrefs.getLatitude(activity);
						requestRecommend(
								AppUtils.pickSizeAtLeast(
										screenWidth, AppUtils.photoSizes)[0][0],
								AppUtils.pickSizeAtLeast(
										screenWidth, AppUtils.photoSizes)[0][1],
								longitude, latitude, page + "");
					}
				} else {
					loadingLayout.setVisibility(View.GONE);
					AppUtils.stopDrawableAnimation(loadingAnimation);
					// Setting 0 makes RecommendAdapter hide both the no-results header and the
					// tips.
					searchState = 0;
					showBuzzList(resultBuzzList);
				}
			}
		} else if (url
				.equals("http://api.example/appServer/buzz/queryList?")) {
			// A failed filter request falls back to the cached copy for the same key. Only when no
			// copy exists is the error shown.
			if (result.contains("RequestFail")) {
				String key = filterCacheKey(keyWords, app.menuCode100, typeId, zoneId);
				String resultCache = imageCache.getString(key);
				if (resultCache == null) {
					result = result.replace("RequestFail", "");
					UiUtils.showMessageToast(context,
							context.getString(R.string.tips_title_text),
							result, new SearchResultCancelListener(this));
				} else {
					parseFilterJson(resultCache);
				}
			} else {
				parseFilterJson(result);
				String key = filterCacheKey(keyWords, app.menuCode100, typeId, zoneId);
				// Stored with a lifetime of 60 * 60 * 24 = 86400 in ImageCache's unit, under the
				// key requestBuzzList reads.
				imageCache.putString(key, result, 60 * 60 * 24);
			}
		}
	}

	/**
	 * 解析分类排序Json数据
	 */
	private ArrayList<FilterData> parseFilterJson(String json) {
		// Rebuilds sortItems, typeItems and businessItems from data.orderArray, data.clazzArray
		// and data.zoneArray. Each list is cleared just before its array is read. A JSONException
		// midway is only logged, leaving earlier lists rebuilt, the current one partly filled and
		// later ones as before. A reply without a data key changes nothing.
		ArrayList<FilterData> filterList = new ArrayList<FilterData>();
		try {
			JSONObject root = new JSONObject(json);
			if (root.has("data")) {
				JSONObject data = root
						.getJSONObject("data");

				// 排序集合
				JSONArray orderArray = data
						.getJSONArray("orderArray");
				sortItems.clear();
				for (int i = 0; i < orderArray.length(); i++) {
					JSONObject orderItem = orderArray.getJSONObject(i);
					CategoryItem categoryItem = new CategoryItem();
					// Sort entries carry only an id and a name. Categories and zones below also
					// get a count and a children list from their nested clazz or zone array.
					categoryItem.setId(orderItem.getString("orderId"));
					categoryItem.setName(orderItem.getString("orderName"));
					sortItems.add(categoryItem);
				}

				// 商家分类集合
				JSONArray clazzArray = data
						.getJSONArray("clazzArray");
				typeItems.clear();
				for (int i = 0; i < clazzArray.length(); i++) {
					JSONObject clazzItem = clazzArray.getJSONObject(i);
					CategoryItem categoryItem = new CategoryItem();
					categoryItem.setName(clazzItem.getString("clazzName"));
					categoryItem.setId(clazzItem.getString("clazzId"));
					categoryItem.setCount(clazzItem.getString("clazzSum"));

					ArrayList<ChildItem> childItems = new ArrayList<ChildItem>();
					JSONArray sonItems = clazzItem.getJSONArray("clazz");
					for (int j = 0; j < sonItems.length(); j++) {
						JSONObject sonItem = sonItems.getJSONObject(j);
						ChildItem childItem = new ChildItem();
						childItem.setName(sonItem.getString("clazzName"));
						childItem.setId(sonItem.getString("clazzId"));
						childItem.setCount(sonItem.getString("clazzBuzzSum"));
						childItems.add(childItem);
					}
					categoryItem.setChildren(childItems);
					typeItems.add(categoryItem);
				}

				// 商圈集合
				JSONArray zoneArray = data
						.getJSONArray("zoneArray");
				businessItems.clear();
				for (int i = 0; i < zoneArray.length(); i++) {
					JSONObject zoneItem = zoneArray.getJSONObject(i);
					CategoryItem categoryItem = new CategoryItem();
					categoryItem.setName(zoneItem.getString("zoneName"));
					categoryItem.setId(zoneItem.getString("zoneId"));
					categoryItem.setCount(zoneItem.getString("zoneSum"));

					ArrayList<ChildItem> childItems = new ArrayList<ChildItem>();
					JSONArray sonItems = zoneItem.getJSONArray("zone");
					for (int j = 0; j < sonItems.length(); j++) {
						JSONObject sonItem = sonItems.getJSONObject(j);
						ChildItem childItem = new ChildItem();
						childItem.setName(sonItem.getString("zoneName"));
						childItem.setId(sonItem.getString("zoneId"));
						childItem.setCount(sonItem.getString("zoneBuzzSum"));
						childItems.add(childItem);
					}
					categoryItem.setChildren(childItems);
					businessItems.add(categoryItem);
				}
			}
		} catch (JSONException e) {
			Log.e("ParseJson.java", "解析json失败", e);
		}
		return filterList;
	}

	/**
	 * Binds rows of both left lists from currentItems, showing the name and the count.
	 */
	class CategoryAdapter extends BaseAdapter {
		protected boolean isFirstLevel = true;

		@Override
		public int getCount() {
			return currentItems.size();
		}

		@Override
		public Object getItem(int position) {
			return currentItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchResult_ListAct.this)
						.inflate(R.layout.search_child_left_list_item, null);
				holder = new CategoryViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.left_name);
				holder.countText = (TextView) convertView
						.findViewById(R.id.left_num);
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}
			// The background is set on every bind because recycled rows would otherwise keep the
			// highlight of the row they last showed.
			if (selectedIndex == position) {
				convertView.setBackgroundResource(R.color.right_list_gray);
			} else {
				convertView.setBackgroundResource(R.color.white);
			}

			holder.nameText.setText(currentItems.get(position).getName());
			holder.countText.setText(currentItems.get(position).getCount());
			return convertView;
		}

		class CategoryViewHolder {
			TextView nameText;
			TextView countText;
		}
	}

	/**
	 * Binds the right-hand list from subItems, showing each child's name and count.
	 */
	class SubCategoryAdapter extends BaseAdapter {

		private ArrayList<BuzzItem> unusedItems;

		@Override
		public int getCount() {
			return subItems.size();
		}

		@Override
		public Object getItem(int position) {
			return subItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubCategoryViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchResult_ListAct.this)
						.inflate(R.layout.search_child_right_list_item, null);
				holder = new SubCategoryViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.right_name);
				holder.countText = (TextView) convertView
						.findViewById(R.id.right_num);
				convertView.setTag(holder);
			} else {
				holder = (SubCategoryViewHolder) convertView.getTag();
			}
			holder.nameText.setText(subItems.get(position).getName());
			holder.countText.setText(subItems.get(position).getCount());
			return convertView;

		}

		class SubCategoryViewHolder {
			TextView nameText;
			TextView countText;
		}

	}

	public class SubCategoryItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> listView, View shapeView,
				int position, long id) {
			String longitude = UserPrefs.getLongitude(activity);
			String latitude = UserPrefs.getLatitude(activity);
			// Second-level pick. In the category panel it sets typeId, in the zone panel zoneId;
			// each relabels its tab and displayKeyword, then searches, and keyWords is left
			// unchanged. In the sort panel (state 0) nothing is searched.
			switch (filterState) {
			case 1:
				typeButton.setText(subItems.get(position).getName());
				displayKeyword = subItems.get(position).getName();
				typeId = subItems.get(position).getId();
				searchBuzzList(
						AppUtils.pickSizeAtLeast(screenWidth,
								AppUtils.photoSizes)[0][0],
						AppUtils.pickSizeAtLeast(screenWidth,
								AppUtils.photoSizes)[0][1], longitude, latitude,
						keyWords, orderId, typeId, zoneId, page + "");
				break;
			case 2:
				businessButton.setText(subItems.get(position).getName());
				displayKeyword = subItems.get(position).getName();
				zoneId = subItems.get(position).getId();
				searchBuzzList(
						AppUtils.pickSizeAtLeast(screenWidth,
								AppUtils.photoSizes)[0][0],
						AppUtils.pickSizeAtLeast(screenWidth,
								AppUtils.photoSizes)[0][1], longitude, latitude,
						keyWords, orderId, typeId, zoneId, page + "");
				break;
			}

			// The panel closes after every pick, whatever the state was.
			filterState = -1;
			updateFilterPanel();
		}

	}

	public class CategoryItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> listView, View shapeView,
				int position, long id) {
			String longitude = UserPrefs.getLongitude(activity);
			String latitude = UserPrefs.getLatitude(activity);
			// Moves the highlight to the tapped row before acting on it.
			selectedIndex = position;
			categoryAdapter.notifyDataSetChanged();
			switch (filterState) {
			case 0:
				// A sort pick takes effect at once: the panel closes and a new search runs with
				// the chosen order.
				sortButton.setText(currentItems.get(position).getName());
				filterState = -1;
				updateFilterPanel();
				// The chosen sort id is stored in orderId, which every later search sends.
				orderId = currentItems.get(position).getId();
				displayKeyword = currentItems.get(position).getName();
				searchBuzzList(
						AppUtils.pickSizeAtLeast(screenWidth,
								AppUtils.photoSizes)[0][0],
						AppUtils.pickSizeAtLeast(screenWidth,
								AppUtils.photoSizes)[0][1], longitude, latitude,
						keyWords, orderId, typeId, zoneId, page + "");
				break;
			case 1:
				// Row 0 of a category or zone list is applied as is and searched, closing the
				// panel. Any other row only loads its children into the right list, leaving the
				// panel open for a second-level pick.
				if (position == 0) {
					typeButton.setText(currentItems.get(position).getName());
					displayKeyword = currentItems.get(position).getName();
					typeId = currentItems.get(position).getId();
					searchBuzzList(
							AppUtils.pickSizeAtLeast(
									screenWidth, AppUtils.photoSizes)[0][0],
							AppUtils.pickSizeAtLeast(
									screenWidth, AppUtils.photoSizes)[0][1],
							longitude, latitude, keyWords, orderId, typeId, zoneId,
							page + "");
					filterState = -1;
					updateFilterPanel();
				} else {
					subItems.clear();
					subItems.addAll(currentItems.get(position).getChildren());
					subCategoryAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (position == 0) {
					businessButton.setText(currentItems.get(position).getName());
					displayKeyword = currentItems.get(position).getName();
					zoneId = currentItems.get(position).getId();
					searchBuzzList(
							AppUtils.pickSizeAtLeast(
									screenWidth, AppUtils.photoSizes)[0][0],
							AppUtils.pickSizeAtLeast(
									screenWidth, AppUtils.photoSizes)[0][1],
							longitude, latitude, keyWords, orderId, typeId, zoneId,
							page + "");
					filterState = -1;
					updateFilterPanel();
				} else {
					subItems.clear();
					subItems.addAll(currentItems.get(position).getChildren());
					subCategoryAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Builds one grid cell per shop in the list it was given. RecommendAdapter creates a new one
	 * on every bind.
	 */
	class BuzzGridAdapter extends BaseAdapter {
		final SearchResult_ListAct outer = SearchResult_ListAct.this;
		private List<Buzz> buzzList;

		public BuzzGridAdapter(ArrayList<Buzz> buzzList) {
			this.buzzList = buzzList;
		}

		@Override
		public int getCount() {
			return buzzList.size();
		}

		@Override
		public Object getItem(int position) {
			return buzzList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BuzzGridViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchResult_ListAct.this)
						.inflate(R.layout.type_grid_item, null);
				holder = new BuzzGridViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.percentText = (TextView) convertView
						.findViewById(R.id.item_percent);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.item_km);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_img);
				holder.reservationImage = (ImageView) convertView
						.findViewById(R.id.item_yuyue_img);
				convertView.setTag(holder);
			} else {
				holder = (BuzzGridViewHolder) convertView.getTag();
			}
			holder.nameText.setText(buzzList.get(position).getName());
			// The booking badge is hidden only when the flag is exactly "0"; a null or any other
			// value shows it.
			if ("0".equals(buzzList.get(position).getReserveFlag())) {
				holder.reservationImage.setVisibility(View.GONE);
			} else {
				holder.reservationImage.setVisibility(View.VISIBLE);
			}
			// Shows the label string followed by the percent value and "%", for example percent
			// "20" ends in "20%".
			holder.percentText
					.setText(getString(R.string.today_fenli_ratio_text)
							+ buzzList.get(position).getPercent() + "%");
			holder.distanceText.setText(AppUtils.formatDistance(context,
					buzzList.get(position).getDistance()));
			String url = buzzList.get(position).getImageUrl();
			// The ImageCache lookup takes the view's current width; a view that has not been laid
			// out yet reports 0.
			int defaultWidth = holder.image.getWidth();
			Bitmap bm = imageCache.getBitmap(url, defaultWidth, true);
			// On a cache miss, Universal Image Loader fills the view and is given the holder and
			// url through the listener.
			if (bm == null) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
						url,
						holder.image,
						displayOptions,
						new SearchResultImageLoadListener(this, holder, url));
			} else {
				holder.image.setImageBitmap(bm);
			}
			return convertView;
		}

		class BuzzGridViewHolder {
			TextView nameText;
			TextView percentText;
			TextView distanceText;
			ImageView image;
			ImageView reservationImage;
		}
	}

	/**
	 * 推荐商铺
	 */
	class RecommendAdapter extends BaseAdapter {
		private ArrayList<Buzz> buzzList;

		public RecommendAdapter(ArrayList<Buzz> buzzList) {
			this.buzzList = buzzList;
		}

		@Override
		public int getCount() {
			// Always one row: the pull-to-refresh list holds a single item whose GridView lays out
			// every shop in buzzList, so scrolling and refresh act on that one row.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			if (buzzList != null && buzzList.size() > 0) {
				return buzzList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecommendViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchResult_ListAct.this)
						.inflate(R.layout.recomm_list_layout, null);
				holder = new RecommendViewHolder();
				holder.tipsLayout = (LinearLayout) convertView
						.findViewById(R.id.rec_buzz_tips_layout);
				holder.noDataLayout = (LinearLayout) convertView
						.findViewById(R.id.nodata_header);
				holder.tipText = (TextView) convertView
						.findViewById(R.id.search_result_nodata_tip);
				holder.recommendGrid = (GridView) convertView
						.findViewById(R.id.recom_gridview);
				convertView.setTag(holder);
			} else {
				holder = (RecommendViewHolder) convertView.getTag();
			}
			com.solsadex.constant.AppUtils.printDebug("#############search_state", searchState + "");
			// With searchState 0 both the header and the tips are hidden. Otherwise an empty list
			// shows only the no-results header, and a non-empty list shows the header plus the
			// tips above the recommendations. The tip quotes displayKeyword between two strings.
			if (buzzList != null && buzzList.size() >= 0) {
				listMenuLayout.setVisibility(View.VISIBLE);
				if (searchState == 0) {
					holder.noDataLayout.setVisibility(View.GONE);
					holder.tipsLayout.setVisibility(View.GONE);
				} else {
					if (buzzList.size() == 0) {
						holder.noDataLayout.setVisibility(View.VISIBLE);
						holder.tipsLayout.setVisibility(View.GONE);
					} else {
						holder.noDataLayout.setVisibility(View.VISIBLE);
						holder.tipsLayout.setVisibility(View.VISIBLE);
					}
					holder.tipText.setText(getString(R.string.no_text_con)
							+ "\"" + displayKeyword + "\""
							+ getString(R.string.relevant_buzz_text_con));
				}

				// A new grid adapter on every bind keeps the grid in step with the current
				// contents of buzzList after notifyDataSetChanged.
				BuzzGridAdapter adapter = new BuzzGridAdapter(buzzList);
				holder.recommendGrid.setAdapter(adapter);
				holder.recommendGrid
						.setOnItemClickListener(new RecommendBuzzClickListener());

			} else {
				// 如果推荐数据为空
				listMenuLayout.setVisibility(View.VISIBLE);
				holder.tipsLayout.setVisibility(View.GONE);
				holder.noDataLayout.setVisibility(View.VISIBLE);
				holder.tipText.setText(getString(R.string.no_text_con) + "\""
						+ displayKeyword + "\""
						+ getString(R.string.relevant_buzz_text_con));
			}
			return convertView;

		}

		class RecommendViewHolder {
			LinearLayout tipsLayout;
			LinearLayout noDataLayout;
			TextView tipText;
			GridView recommendGrid;
		}

		/**
		 * 推荐商铺的列表点击事件
		 */
		class RecommendBuzzClickListener implements OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(SearchResult_ListAct.this,
						Supplier_Detail_ListAct.class);
				// Opens the detail screen with the tapped shop's id and name. With an empty list
				// the screen is started without them.
				if (buzzList != null && buzzList.size() > 0) {
					intent.putExtra("buzzId", buzzList.get(position).getId());
					intent.putExtra("buzzName", buzzList.get(position)
							.getName());
				}
				startActivity(intent);
			}

		}
	}

}
