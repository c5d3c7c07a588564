/*
 * Shows a paged grid of Buzz entries fetched through ApiClient, with a pull-to-refresh grid and
 * three drop-down filter panels for order, class and zone. Loading starts at the first onResume
 * while the category tab is current: initData reads the intent extras, binds the views and sends
 * the first search request. ApiClient reports back through onResponse, keyed by request type: a
 * search result fills the grid and then triggers loadBuzzList, whose filter data, from the cache
 * or the server, parseFilters turns into orderItems, clazzItems and zoneItems. Opening a panel
 * copies one of those lists into leftItems, which the left lists show; rightItems holds the
 * children of the chosen left row. Choosing a filter stores its id, resets to page 0 and requests
 * again.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsadex.R;
import com.solsadex.search.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Buzz;
import model.BuzzItem;
import model.CategoryItem;
import model.ChildItem;
import model.FilterData;
import cache.ImageCache;
import app.api.ApiClient;
import app.api.JsonParser;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as its own listener: onClick for the search button, ResultListener for ApiClient replies,
 * and OnRefreshListener2 for the two pull gestures; grid item clicks are routed to clickHandler
 * rather than to this class's onItemClick.
 */
public class BuzzListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, 
	ResultListener, PullToRefreshBase.OnRefreshListener2<GridView>{
	private LayoutInflater inflater;
	private View rootView;
	/**
	 * Built in initLoader with this fragment as the listener, so every reply arrives in
	 * onResponse.
	 */
	private ApiClient buzzLoader;
	
	private RelativeLayout listLayout;
	private ImageButton searchButton;
	private LinearLayout menuLayout;
	private Button sortButton, typeButton, businessButton;
	private PullToRefreshGridView pullRefreshGrid;
	private ImageView loadImage;
	private LinearLayout loadLayout;
	private AnimationDrawable loadAnimation;
	private GridAdapter gridAdapter;
	/**
	 * Holds both bitmaps for the grid and the cached filter JSON string.
	 */
	ImageCache imageCache;
	private Context context;
	private MyApplication app;
	
	private ArrayList<BuzzItem> items = new ArrayList<BuzzItem>();

	/**
	 * Record which gesture started the pending request; requestList, showGridItems and onResponse
	 * read them to decide between replacing and appending, and whether to roll back pageIndex.
	 */
	private boolean pullDown = false, pullUp = false;
	private int screenWidth;
	
	private FilterClickHandler clickHandler = new FilterClickHandler();
	/**
	 * Set in onCreateView, so it points at the most recently created view of this fragment.
	 */
	public static BuzzListFragment instance = null;
	
	private LinearLayout sortLayout, typeLayout, businessLayout;
	private RelativeLayout closeListLayout;
	private View shapeView;
	private LinearLayout childListLayout;
	/**
	 * leftList and sortList share leftAdapter; sortList is shown for the order panel, leftList for
	 * the class and zone panels.
	 */
	private ListView leftList, sortList, rightList;
	public LeftAdapter leftAdapter;
	public RightAdapter rightAdapter;
	
	public int openPanel = -1;	// -1 nothing, 0 sort, 1 type, 2 business
	
	/**
	 * rightItems holds the children of the chosen left row; leftItems is a copy of orderItems,
	 * clazzItems or zoneItems, depending on the open panel.
	 */
	private ArrayList<ChildItem> rightItems = new ArrayList<ChildItem>();
	private ArrayList<CategoryItem> leftItems  = new ArrayList<CategoryItem>();
	
	private ArrayList<CategoryItem> orderItems = new ArrayList<CategoryItem>();
	private ArrayList<CategoryItem> clazzItems = new ArrayList<CategoryItem>();
	private ArrayList<CategoryItem> zoneItems = new ArrayList<CategoryItem>();
	
	/**
	 * Passed by reference to GridAdapter, so it must be edited in place and then notified, never
	 * replaced. pageIndex is sent as a string, with 0 as the first page.
	 */
	private ArrayList<Buzz> gridItems = new ArrayList<Buzz>();
	private int pageIndex = 0;
	
	/**
	 * Filter values sent with each search; fillDefaults turns missing extras into "", and
	 * requestList replaces an empty orderId with app.menuCode100.
	 */
	private String title = "", orderId = "", clazzId = "", zoneId = "", keyWords = ""; 
	private String cachedJson = "";
	
	/**
	 * Cleared on the first qualifying onResume, so initData runs only once per fragment object.
	 */
	private boolean firstResume = true;
	
	static BuzzListFragment newInstance(DisplayImageOptions bundle) {
		return new BuzzListFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps a single rootView across calls, inflating it only when none exists yet.
		super.onCreate(savedInstanceState);
		instance = this;
		this.inflater = LayoutInflater.from((MainTabActivity)getActivity());
		context = ((MainTabActivity)getActivity()).getApplicationContext();
		imageCache = ImageCache.getInstance(context);
		app = (MyApplication)((MainTabActivity)getActivity()).getApplication();
		// initScreenSize must run before screenWidth is copied from AppUtils; requestList later
		// uses that width to pick the photo size.
		AppUtils.initScreenSize((MainTabActivity)getActivity());
		screenWidth = AppUtils.screenWidth;

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.type_act, container, false);
		}
		// A reused rootView may still be attached to the container it was last added to; Android
		// refuses to add a view that already has a parent, so it is detached first.
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if (viewGroup !=  null) {
			viewGroup.removeView(rootView);
		}

		return rootView;
	}
	
	/**
	 * Order matters: fillDefaults must run before initViews calls trim on title, and
	 * updateFilterVisibility needs the views that initViews binds. The flags are cleared and
	 * pageIndex set to 0 so the first request replaces the grid and shows the loading overlay.
	 */
	private void initData() {
		title = ((MainTabActivity)getActivity()).getIntent().getStringExtra("titleName");
		orderId = ((MainTabActivity)getActivity()).getIntent().getStringExtra("orderId");
		clazzId = ((MainTabActivity)getActivity()).getIntent().getStringExtra("clazzId");
		zoneId = ((MainTabActivity)getActivity()).getIntent().getStringExtra("zoneId");
		keyWords = ((MainTabActivity)getActivity()).getIntent().getStringExtra("keyWords");
		
		fillDefaults();
		initViews();
		initLoader();
		updateFilterVisibility();
		
		pullUp = false;
		pullDown = false;
		pageIndex = 0;
		requestList();
	}
	
	private void initLoader() {
		buzzLoader = new ApiClient((MainTabActivity)getActivity(), this, listLayout);
	}
	
	/**
	 * getStringExtra returns null for a missing extra; later code calls trim and equals on these
	 * fields, so each is normalised to "".
	 */
	private void fillDefaults() {
		if (title == null) title = "";
		if (orderId == null) orderId = "";
		if (clazzId == null) clazzId = "";
		if (zoneId == null) zoneId = "";
		if (keyWords == null) keyWords = "";
	}
	
	/**
	 * An empty or blank title falls back to the default title string. The header bar and its
	 * divider stay visible only for that default; any other title hides them and becomes the type
	 * button label.
	 */
	private void initViews() {
		if(title.trim().equals("")) {
			title = "联盟";
		}
		((TextView)rootView.findViewById(R.id.tc_header_title_tv)).setText(title);
		
		searchButton = (ImageButton)rootView.findViewById(R.id.type_search_btn);
		searchButton.setOnClickListener(this);
		menuLayout = (LinearLayout)rootView.findViewById(R.id.ordet_list_menu_layout);
		
		RelativeLayout titleLayout = (RelativeLayout)rootView.findViewById(R.id.type_titleLayout);
		ImageView cutoffLine = (ImageView)rootView.findViewById(R.id.title_cut_off_line);
		if(!title.trim().equals("联盟")) {
			titleLayout.setVisibility(View.GONE);
			cutoffLine.setVisibility(View.GONE);
		}else {
			titleLayout.setVisibility(View.VISIBLE);
			cutoffLine.setVisibility(View.VISIBLE);
		}
		
		loadLayout = (LinearLayout)rootView.findViewById(R.id.type_load_layout);
		loadImage = (ImageView)rootView.findViewById(R.id.type_load_imageView);
		loadAnimation = (AnimationDrawable)loadImage.getDrawable();
		pullRefreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.pull_refresh_grid);
		// BOTH enables both gestures: pulling down calls onPullDownToRefresh and pulling up calls
		// onPullUpToRefresh.
		pullRefreshGrid.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		gridAdapter = new GridAdapter(gridItems);
		pullRefreshGrid.setAdapter(gridAdapter);
		// Grid taps go to FilterClickHandler.onItemClick, which opens the detail screen.
		pullRefreshGrid.setOnItemClickListener(clickHandler);

		pullRefreshGrid.setOnRefreshListener(this);
		
		sortButton = (Button)rootView.findViewById(R.id.sort_btn);
		typeButton = (Button)rootView.findViewById(R.id.type_btn);
		businessButton = (Button)rootView.findViewById(R.id.bussiness_btn);
		
		sortLayout = (LinearLayout)rootView.findViewById(R.id.type_sort_lay);
		typeLayout = (LinearLayout)rootView.findViewById(R.id.type_type_lay);
		businessLayout = (LinearLayout)rootView.findViewById(R.id.type_bussniess_lay);
		childListLayout = (LinearLayout)rootView.findViewById(R.id.child_list_lay);
		closeListLayout = (RelativeLayout)rootView.findViewById(R.id.close_list_btn_lay);
		closeListLayout.setOnClickListener(clickHandler);
		shapeView = rootView.findViewById(R.id.type_list_shape);
		shapeView.setOnClickListener(clickHandler);
		
		sortLayout.setOnClickListener(clickHandler);
		typeLayout.setOnClickListener(clickHandler);
		businessLayout.setOnClickListener(clickHandler);
		
		leftList = (ListView)rootView.findViewById(R.id.child_list_left);
		sortList = (ListView)rootView.findViewById(R.id.child_list_sort_left);
		rightList = (ListView)rootView.findViewById(R.id.chilid_list_right);
		// Both left lists use the same listener type and adapter, so a tap on either is read
		// according to openPanel.
		leftList.setOnItemClickListener(new LeftItemClickListener());
		sortList.setOnItemClickListener(new LeftItemClickListener());
		rightList.setOnItemClickListener(new RightItemClickListener());
		leftAdapter = new LeftAdapter();
		rightAdapter = new RightAdapter();
		leftList.setAdapter(leftAdapter);
		sortList.setAdapter(leftAdapter);
		rightList.setAdapter(rightAdapter);
		
		if(!title.trim().equals("联盟")) {
			typeButton.setText(title);
		}
		// The sort button starts with a fixed label, whatever orderId holds.
		sortButton.setText("离我最近");
	}

	@Override
	public void onClick(View v) {
		// Only the search button registers this listener, so every other id is ignored.
		if(v.getId() == searchButton.getId()) {
			startActivity(new Intent((MainTabActivity)getActivity(), SearchActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses id as an index into gridItems; GridAdapter.getItemId returns the position, so the
		// two match. With an empty grid the detail screen opens without extras.
		Intent intent = new Intent();
		intent.setClass((MainTabActivity)getActivity(), Supplier_Detail_ListAct.class);
		com.solsadex.constant.AppUtils.printDebug("arg2", "" + position);
		com.solsadex.constant.AppUtils.printDebug("arg3", "" + id);
		if (gridItems != null && gridItems.size() > 0) {
			intent.putExtra("buzzId", gridItems.get((int)id).getBuzzId());
			intent.putExtra("buzzName", gridItems.get((int)id).getName());
		}
		startActivity(intent);
	}
	
	// Shows or hides the filter drop-down according to the open panel.
	public void updateFilterVisibility() {
		switch (openPanel) {
		// Closing also hides sortList; the open cases show only the container and the dimming
		// view, while FilterClickHandler picks which list is visible inside it. Any other value
		// changes nothing.
		case -1:
			shapeView.setVisibility(View.GONE);
			childListLayout.setVisibility(View.GONE);
			sortList.setVisibility(View.GONE);
			break;
		case 0:
			shapeView.setVisibility(View.VISIBLE);
			childListLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			shapeView.setVisibility(View.VISIBLE);
			childListLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			shapeView.setVisibility(View.VISIBLE);
			childListLayout.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first load waits until the fragment resumes while the category tab is current; later
		// resumes keep the existing grid and filters.
		if (MainTabActivity.currentTab == MainTabActivity.TAB_CATEGORY && firstResume) {
			firstResume = false;
			initData();
		}
	}
	

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * A plain load or a pull-down replaces the grid, and a pull-up appends. Example: 20 items
	 * shown; a pull-up that returns 20 more leaves 40, while a pull-down that returns 20 leaves
	 * 20. Either gesture flag is cleared here and the refresh indicator is stopped.
	 */
	private void showGridItems(ArrayList<Buzz> buzzItems) {
		if (pullDown || !pullUp) {
			pullDown = false;
			gridItems.clear();
			pullRefreshGrid.onRefreshComplete();
		}
		
		gridItems.addAll(buzzItems);
		gridAdapter.notifyDataSetChanged();
		if (pullUp) {
			pullUp = false;
			pullRefreshGrid.onRefreshComplete();
		}
	}
	
	private void requestList() {
		// The full-screen loading animation is used only for requests not started by a gesture,
		// since the pull widget shows its own indicator during a gesture.
		if (!pullDown && !pullUp) {
			loadLayout.setVisibility(View.VISIBLE);
			AppUtils.startDrawableAnimation(loadAnimation);
		}

		String longitude = UserPrefs.getLongitude(getActivity());
		String latitude = UserPrefs.getLatitude(getActivity());
		if(orderId.equals("")) {
			orderId = app.menuCode100;
		}
		
		// The first row of the size table chosen for the screen width supplies two size arguments,
		// column 0 then column 1, ahead of location, keywords, filters and page.
		buzzLoader.searchBuzzList(AppUtils.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][0], AppUtils.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][1], 
				longitude, latitude, keyWords, orderId, clazzId, zoneId, "" + pageIndex);
	}
	
	/**
	 * Filter data comes from the cache only when a cached string exists and isWifiEnabled2 returns
	 * false; otherwise a fresh query is sent, and its reply arrives in onResponse under the
	 * query-list type.
	 */
	private void loadBuzzList() {
		String longitude = UserPrefs.getLongitude(getActivity());
		String latitude = UserPrefs.getLatitude(getActivity());
		String curCachedJson = imageCache.getString("http://api.example/appServer/buzz/queryList?type");
		//如果有缓存直接用缓存
		if(curCachedJson != null && !AppUtils.isWifiEnabled2(context)) {
			cachedJson = curCachedJson;
			parseFilters(curCachedJson);
		}else {
			buzzLoader.queryBuzzList(longitude, latitude, keyWords, orderId, clazzId, zoneId);
		}
	}
	
	@Override
	public void onResponse(String type, String json) {
		// The type string names the request that produced this reply: a search-list reply or a
		// filter query reply.
		if (type.equals("http://api.example/appServer/buzz/searchList?")) {
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			// A reply carrying the RequestFail marker is an error; the marker is stripped and the
			// rest is shown as the message. A failed pull-up undoes its increment, so pageIndex 2
			// becomes 3 for the request and returns to 2, and the next pull-up asks for page 3
			// again.
			if(json.contains("RequestFail")) {
				if (pullUp) {
					pageIndex --;
				}
				json = json.replace("RequestFail", "");
				UiUtils.showMessageToast(context,
						((MainTabActivity)getActivity()).getString(R.string.tips_title_text), json, 
						new BuzzListErrorClickListener(this));
			}else {
				// Runs on every successful search reply, so the filter lists are reloaded or
				// re-parsed with each page.
				loadBuzzList();
				ArrayList<Buzz> buzzItems = JsonParser.parseBuzzGridItems(json);
				if (buzzItems != null && buzzItems.size() >= 0) {
					showGridItems(buzzItems);
				}
			}
			// On success showGridItems has already cleared the flags; on failure this is the only
			// place the gesture state is reset and the indicator stopped.
			if (pullUp || pullDown) {
				pullUp = false;
				pullDown = false;
				pullRefreshGrid.onRefreshComplete();
			}

		}else if (type.equals("http://api.example/appServer/buzz/queryList?")) {
			// A failed filter query falls back to the cached filter JSON; only when there is none
			// is the error shown and the filter menu bar hidden.
			if(json.contains("RequestFail")) {
				String curCachedJson = imageCache.getString("http://api.example/appServer/buzz/queryList?type");
				if(curCachedJson == null) {
					json = json.replace("RequestFail", "");
					UiUtils.showMessageToast(context, context.getString(R.string.tips_title_text), 
							json, new BuzzFilterErrorClickListener(this));
					menuLayout.setVisibility(View.GONE);
				}else {
					cachedJson = curCachedJson;
					parseFilters(curCachedJson);
				}
				
			}else {
				cachedJson = json;
				parseFilters(json);
				// cache the filter list for one day
				imageCache.putString("http://api.example/appServer/buzz/queryList?type" , json, 86400);
			}
		}
	}
	
	/**
	 * The menu bar is shown before parsing starts, and the lists are rebuilt only when the reply
	 * has a data object. Each list is cleared just before its own loop, so a JSONException part
	 * way through leaves the earlier lists refreshed and the later ones untouched or partly
	 * filled. orderItems is cleared before orderArray is read, so a missing orderArray empties it;
	 * clazzItems and zoneItems are cleared only after their arrays are found. Counts are stored as
	 * strings taken straight from the JSON.
	 */
	private ArrayList<FilterData> parseFilters(String json) {
		ArrayList<FilterData> list = new ArrayList<FilterData>();
		try {
			menuLayout.setVisibility(View.VISIBLE);
			com.solsadex.constant.AppUtils.printDebug("Query json", "" + json);
			JSONObject jsonObject = new JSONObject(json); 
			JSONObject dataObject = null;
			if (jsonObject.has("data")) {
				dataObject = jsonObject.getJSONObject("data");
				orderItems.clear();
				JSONArray orderArray = dataObject.getJSONArray("orderArray");
				// Order entries carry only an id and a name; no children are set on them.
				for (int i = 0; i < orderArray.length(); i ++) {
					JSONObject object = orderArray.getJSONObject(i);
					CategoryItem item = new CategoryItem();
					item.setId(object.getString("orderId"));
					item.setName(object.getString("orderName"));
					orderItems.add(item);
				}
				JSONArray clazzArray = dataObject.getJSONArray("clazzArray");
				clazzItems.clear();
				for (int i = 0; i < clazzArray.length(); i ++) {
					JSONObject object = clazzArray.getJSONObject(i);
					CategoryItem item = new CategoryItem();
					item.setName(object.getString("clazzName"));
					item.setId(object.getString("clazzId"));
					item.setCount(object.getString("clazzSum"));
					ArrayList<ChildItem> childList = new ArrayList<ChildItem>();
					JSONArray childArray = object.getJSONArray("clazz");
					for (int j = 0; j < childArray.length(); j ++) {
						JSONObject childObject = childArray.getJSONObject(j);
						ChildItem childItem = new ChildItem();
						childItem.setName(childObject.getString("clazzName"));
						childItem.setId(childObject.getString("clazzId"));
						childItem.setCount(childObject.getString("clazzBuzzSum"));
						childList.add(childItem);
					}
					item.setChildren(childList);
					clazzItems.add(item);
				}
				
				JSONArray zoneArray = dataObject.getJSONArray("zoneArray");
				zoneItems.clear();
				for (int i = 0; i < zoneArray.length(); i ++) {
					JSONObject object = zoneArray.getJSONObject(i);
					CategoryItem item = new CategoryItem();
					item.setName(object.getString("zoneName"));
					item.setId(object.getString("zoneId"));
					item.setCount(object.getString("zoneSum"));
					ArrayList<ChildItem> childList = new ArrayList<ChildItem>();
					JSONArray childArray = object.getJSONArray("zone");
					for (int j = 0; j < childArray.length(); j ++) {
						JSONObject childObject = childArray.getJSONObject(j);
						ChildItem childItem = new ChildItem();
						childItem.setName(childObject.getString("zoneName"));
						childItem.setId(childObject.getString("zoneId"));
						childItem.setCount(childObject.getString("zoneBuzzSum"));
						childList.add(childItem);
					}
					item.setChildren(childList);
					zoneItems.add(item);
				}
			}
		} catch (JSONException e) {
			Log.e("ParseJson.java", "解析json失败", e);
		}
		return list;
	}

	/**
	 * A pull-down always restarts at page 0; showGridItems then replaces the grid.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		pullDown = true;
		pageIndex = 0;
		requestList();
	}

	/**
	 * pageIndex is advanced before the request; onResponse steps it back if the request fails.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		pullUp = true;
		pageIndex ++;
		requestList();
	}
	
	/**
	 * Reads gridItems through the shared reference; getItemId returns the position, which the
	 * item-click handlers use as the gridItems index.
	 */
	class GridAdapter extends BaseAdapter {
		final BuzzListFragment outer = BuzzListFragment.this;
		
		private ArrayList<Buzz> items;
		
		public GridAdapter(ArrayList<Buzz> items) {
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
			GridViewHolder viewHolder = null;
			// Each row view is inflated once and its child views are kept in a holder stored as
			// the tag; recycled views reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(((MainTabActivity)getActivity())).inflate(R.layout.type_grid_item, null);
				viewHolder = new GridViewHolder();
				viewHolder.nameView = (TextView)convertView.findViewById(R.id.item_name);
				viewHolder.percentView = (TextView)convertView.findViewById(R.id.item_percent);
				viewHolder.distanceView = (TextView)convertView.findViewById(R.id.item_km);
				viewHolder.imageView = (ImageView)convertView.findViewById(R.id.item_img);
				viewHolder.reserveView = (ImageView)convertView.findViewById(R.id.item_yuyue_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GridViewHolder)convertView.getTag();
			}
			viewHolder.nameView.setText(items.get(position).getName());
			
			// The reserve badge is hidden only when reserve is exactly "0"; null or any other
			// value shows it.
			if("0".equals(items.get(position).getReserve())) {
				viewHolder.reserveView.setVisibility(View.GONE);
			}else {
				viewHolder.reserveView.setVisibility(View.VISIBLE);
			}
			
			// Builds the label text, then the formatted ratio, then a percent sign.
			viewHolder.percentView.setText(getString(R.string.today_fenli_ratio_text) + AppUtils.formatNumber(context, items.get(position).getRatio(), false) + "%" );
			viewHolder.distanceView.setText(AppUtils.formatDistance(context, items.get(position).getDistance()));
			String photoId = items.get(position).getPhotoId();
			
			// The cache is queried with the image view's current width, which Android reports as 0
			// before the view has been laid out. On a miss, ImageLoader loads the photo with the
			// activity's tabConfig options, and the listener receives the holder and photoId.
			int imageW = viewHolder.imageView.getWidth();
			Bitmap bitmap = imageCache.getBitmap(photoId, imageW, true);
			if (bitmap == null) {
				ImageLoader.getInstance().displayImage(photoId, 
						viewHolder.imageView, 
						((MainTabActivity)getActivity()).tabConfig, new BuzzListImageLoadListener(this, viewHolder, photoId));
			} else {
				viewHolder.imageView.setImageBitmap(bitmap);
			}
			return convertView;
		}
		
		class GridViewHolder {
			TextView nameView, percentView, distanceView;
			ImageView imageView, reserveView;
		}
	}
	
	/**
	 * Highlights the tapped row, then acts according to openPanel. In the sort panel the choice
	 * sets orderId at once. In the class and zone panels row 0 is applied directly as the filter,
	 * while any other row only loads its children into the right list, where the final choice is
	 * made.
	 */
	public class LeftItemClickListener implements AdapterView.OnItemClickListener {


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectedLeft = position;
			leftAdapter.notifyDataSetChanged();
			switch (openPanel) {
			case 0:
				sortButton.setText(leftItems.get(position).getName());
				openPanel = -1;
				updateFilterVisibility();
				orderId = leftItems.get(position).getId();
				pullUp = false;
				pageIndex = 0;
				requestList();
				break;
			case 1:
				
				if (position == 0) {
					typeButton.setText(leftItems.get(position).getName());
					clazzId = leftItems.get(position).getId();
					pullUp = false;
					pageIndex = 0;
					requestList();
					openPanel = -1;
					updateFilterVisibility();
				} else {
					rightItems.clear();
					rightItems.addAll(leftItems.get(position).getChildren());
					rightAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (position == 0) {
					businessButton.setText(leftItems.get(position).getName());
					zoneId = leftItems.get(position).getId();
					pullUp = false;
					pageIndex = 0;
					requestList();
					openPanel = -1;
					updateFilterVisibility();
				} else {
					rightItems.clear();
					rightItems.addAll(leftItems.get(position).getChildren());
					rightAdapter.notifyDataSetChanged();
				}
				break;
			}
			
		}
		
	}
	
	/**
	 * Index of the highlighted row in the left list; opening the sort panel sets it to 1 and the
	 * other panels set it to 0.
	 */
	private int selectedLeft = 0;
	
	/**
	 * Reads leftItems directly, so callers change that list and then call notifyDataSetChanged.
	 */
	class LeftAdapter extends BaseAdapter {
		
		protected boolean showClazzName = true;

		@Override
		public int getCount() {
			return leftItems.size();
		}

		@Override
		public Object getItem(int position) {
			return leftItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LeftViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.type_child_left_list_item, null);
				viewHolder = new LeftViewHolder();
				viewHolder.nameView = (TextView)convertView.findViewById(R.id.left_name);
				viewHolder.countView = (TextView)convertView.findViewById(R.id.left_num);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (LeftViewHolder)convertView.getTag();
			}
			// The background is set on every bind because recycled views would otherwise keep the
			// previous row's highlight.
			if (selectedLeft == position) {
				convertView.setBackgroundResource(R.color.right_list_gray);
			} else {
				convertView.setBackgroundResource(R.color.white);
			}
			viewHolder.nameView.setText(leftItems.get(position).getName());
			viewHolder.countView.setText(leftItems.get(position).getCount());
			return convertView;
		}
		
		 class LeftViewHolder {
			TextView nameView, countView;
		}
	}
	
	/**
	 * Handles the three header buttons, the dimming view and the close area, and also grid taps.
	 * Tapping the header of the panel already open closes it. An empty category list leaves the
	 * panel closed, but only after the header selection states have already been updated.
	 */
	public class FilterClickHandler implements View.OnClickListener, AdapterView.OnItemClickListener{

		@Override
		public void onClick(View clickView) {
			if (clickView.getId() == sortLayout.getId()) {				
				selectedLeft = 1;
				
				for (int i = 0; i < sortLayout.getChildCount(); i ++) {
					sortLayout.getChildAt(i).setSelected(true);
				}
				for (int i = 0; i < typeLayout.getChildCount(); i ++) {
					typeLayout.getChildAt(i).setSelected(false);
				}
				for (int i = 0; i < businessLayout.getChildCount(); i ++) {
					businessLayout.getChildAt(i).setSelected(false);
				}
				
				if (openPanel == 0) {
					openPanel = -1;
					updateFilterVisibility();
					return;
				}
				// Returns before opening when no order data has been parsed yet.
				if (orderItems == null || orderItems.size() <= 0) {
					return;
				}
				
				openPanel = 0;
				updateFilterVisibility();
				leftItems.clear();
				leftItems.addAll(orderItems);
				leftAdapter.showClazzName = false;
				leftAdapter.notifyDataSetChanged();
				
				// The sort panel uses sortList; leftList is hidden while it is open.
				// setSelection(0) scrolls back to the top.
				leftList.setVisibility(View.GONE);
				sortList.setSelection(0);
				sortList.setVisibility(View.VISIBLE);
				
				rightItems.clear();
				// The right list starts with the children of the first left row, matching what the
				// left list shows first.
				rightItems.addAll(leftItems.get(0).getChildren());
				rightAdapter.notifyDataSetChanged();
			} else if (clickView.getId() == typeLayout.getId()) {

				selectedLeft = 0;
				
				for (int i = 0; i < sortLayout.getChildCount(); i ++) {
					sortLayout.getChildAt(i).setSelected(false);
				}
				for (int i = 0; i < typeLayout.getChildCount(); i ++) {
					typeLayout.getChildAt(i).setSelected(true);
				}
				for (int i = 0; i < businessLayout.getChildCount(); i ++) {
					businessLayout.getChildAt(i).setSelected(false);
				}
				if (openPanel == 1) {
					openPanel = -1;
					updateFilterVisibility();
					return;
				}
				// Returns before opening when no class data has been parsed.
				if (clazzItems == null || clazzItems.size() <= 0) {
					return;
				}
				openPanel = 1;
				updateFilterVisibility();
				leftItems.clear();
				leftItems.addAll(clazzItems);
				leftAdapter.showClazzName = true;
				leftAdapter.notifyDataSetChanged();
				
				sortList.setVisibility(View.GONE);
				leftList.setVisibility(View.VISIBLE);
				leftList.setSelection(0);
				
				rightItems.clear();
				rightItems.addAll(leftItems.get(0).getChildren());
				rightAdapter.notifyDataSetChanged();
				
			} else if (clickView.getId() == businessLayout.getId()) {

				selectedLeft = 0;
				
				for (int i = 0; i < sortLayout.getChildCount(); i ++) {
					sortLayout.getChildAt(i).setSelected(false);
				}
				for (int i = 0; i < typeLayout.getChildCount(); i ++) {
					typeLayout.getChildAt(i).setSelected(false);
				}
				for (int i = 0; i < businessLayout.getChildCount(); i ++) {
					businessLayout.getChildAt(i).setSelected(true);
				}
				
				if (openPanel == 2) {
					openPanel = -1;
					updateFilterVisibility();
					return;
				}
				// Returns before opening when no zone data has been parsed.
				if (zoneItems == null || zoneItems.size() <= 0) {
					return;
				}
				openPanel = 2;
				updateFilterVisibility();
				leftItems.clear();
				leftItems.addAll(zoneItems);
				leftAdapter.showClazzName = true;
				leftAdapter.notifyDataSetChanged();

				sortList.setVisibility(View.GONE);
				leftList.setVisibility(View.VISIBLE);
				leftList.setSelection(0);
				
				rightItems.clear();
				rightItems.addAll(leftItems.get(0).getChildren());
				rightAdapter.notifyDataSetChanged();
			} else if (clickView.getId() == shapeView.getId()) {
				openPanel = -1;
				updateFilterVisibility();
			} else if (clickView.getId() == closeListLayout.getId()) {
				openPanel = -1;
				updateFilterVisibility();
			}
		}

		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same behaviour as the fragment's own onItemClick: id is used as the gridItems index.
			Intent intent = new Intent();
			intent.setClass((MainTabActivity)getActivity(), Supplier_Detail_ListAct.class);
			com.solsadex.constant.AppUtils.printDebug("arg2", "" + position);
			com.solsadex.constant.AppUtils.printDebug("arg3", "" + id);
			if (gridItems != null && gridItems.size() > 0) {
				intent.putExtra("buzzId", gridItems.get((int)id).getBuzzId());
				intent.putExtra("buzzName", gridItems.get((int)id).getName());
			}
			startActivity(intent);
		}
		
	}
	
	/**
	 * Applies the tapped child's id as clazzId or zoneId, depending on the open panel, then
	 * reloads from page 0. In the sort panel or with no panel open, nothing is applied. The panel
	 * is closed in every case.
	 */
	public class RightItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (openPanel) {
			case 1:
				typeButton.setText(rightItems.get(position).getName());
				clazzId = rightItems.get(position).getId();
				pullUp = false;
				pageIndex = 0;
				requestList();
				break;
			case 2:
				businessButton.setText(rightItems.get(position).getName());
				zoneId = rightItems.get(position).getId();
				pullUp = false;
				pageIndex = 0;
				requestList();
				break;
			}
			openPanel = -1;
			updateFilterVisibility();
		}

		
	}
	
	/**
	 * Lists rightItems without any selection highlight; the list is refilled by the handlers
	 * before notifyDataSetChanged is called.
	 */
	class RightAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rightItems.size();
		}

		@Override
		public Object getItem(int position) {
			return rightItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RightViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(((MainTabActivity)getActivity())).inflate(R.layout.type_child_right_list_item, null);
				viewHolder = new RightViewHolder();
				viewHolder.nameView = (TextView)convertView.findViewById(R.id.right_name);
				viewHolder.countView = (TextView)convertView.findViewById(R.id.right_num);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (RightViewHolder)convertView.getTag();
			}
			viewHolder.nameView.setText(rightItems.get(position).getName());
			viewHolder.countView.setText(rightItems.get(position).getCount());
			return convertView;
		}
		
		 class RightViewHolder {
			TextView nameView, countView;
		}
	}

}
