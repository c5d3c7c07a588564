/*
 * Shows a pull-to-refresh grid of businesses loaded page by page from the API, filtered by order,
 * category and zone ids that come from the launching intent and can be changed through a three-tab
 * filter panel. onCreate reads the extras, builds the views and the ApiClient, then sends two
 * requests: a grid search and a query for filter options. Both replies arrive in onResponse, which
 * routes them by action string. The shared fields refreshing, loadingMore and pageIndex tell
 * appendGridItems whether to replace or extend the grid, and selectedTab (-1 closed, 0 sort, 1
 * category, 2 zone) decides what the panel shows. Filter options are cached per filter combination
 * and reused when the query fails or when a cached copy exists and isWifiEnabled2 returns false.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsadex.R;
import com.solsadex.search.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.api.JsonParser;
import cache.ImageCache;
import callback2.ResultListener;
import model.Buzz;
import model.CategoryItem;
import model.ChildItem;
import model.FilterData;
import stats.PageTracker;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;

/**
 * Serves as the ResultListener for ApiClient and as the refresh listener for the grid; the grid's
 * item clicks go to clickHandler, not to this class's own onItemClick.
 */
public class Type_ListAct extends App_Base_FrameAct implements
		OnItemClickListener,ResultListener,OnRefreshListener2<GridView>{
	
	
	private MyApplication app;
	
	
	private PullToRefreshGridView gridView;
	private GridAdapter gridAdapter;
	/**
	 * One instance handles grid item clicks as well as clicks on the three filter tabs, the grey
	 * shade and the close layout.
	 */
	private ClickHandler clickHandler = new ClickHandler();
	
	/**刷新操作，用于区别刷新动作，和网络请求动作为了判断网络请求是成功还是失败*/
	private boolean refreshing = false;
	/**加载更多的操作，用于区别刷新动作，和网络请求动作为了判断网络请求是成功还是失败*/
	private boolean loadingMore = false;

	/**
	 * Created in initRequester with this activity as listener, so every reply comes back through
	 * onResponse.
	 */
	private ApiClient requester;
	
	private Context context;
	private LayoutInflater inflater;
 
	/**
	 * 筛选内容
	 */
	private LinearLayout sortLayout,typeLayout,businessLayout;
	
	/**
	 * leftList and sortList share leftAdapter and are never visible together: the sort tab uses
	 * sortList, and the category and zone tabs use leftList.
	 */
	private ListView  leftList,sortList,rightList;
	
	private Button sortButton,typeButton,businessButton;
	
	private RelativeLayout loadingContainer,closeLayout;
	ImageCache  cache;
	
	/**
	 * Both adapters read the activity's lists directly: leftAdapter reads leftItems, which
	 * ClickHandler refills from orderItems, clazzItems or zoneItems, and rightAdapter reads
	 * childItems.
	 */
	public LeftListAdapter leftAdapter;
	public RightListAdapter rightAdapter;
	/**当前选择的筛选（0排序，1分类，2商圈），为-1时，代表没有任何的选择筛选*/
	private int selectedTab = -1;
	
	
	/**子列表*/
	private LinearLayout childListLayout;
	/**子列表的外层灰色阴影罩*/
	private View shapeView;
	
	
	/**子列表接受的结果*/
	private ArrayList<ChildItem> childItems = new ArrayList<ChildItem>();
	
	/**左侧的组列表结果*/
	private ArrayList<CategoryItem> leftItems = new ArrayList<CategoryItem>();
	
	/**+排序*/
	private ArrayList<CategoryItem> orderItems = new ArrayList<CategoryItem>();
	/**+分类*/
	private ArrayList<CategoryItem> clazzItems = new ArrayList<CategoryItem>();
	/**+商圈*/
	private ArrayList<CategoryItem> zoneItems = new ArrayList<CategoryItem>();
	
	
	/**构造网格列表数据*/
	private ArrayList<Buzz> gridItems = new ArrayList<Buzz>();
	
	/**
	 * Zero-based page sent with each search; pull-up increments it, pull-down and filter changes
	 * reset it to 0, and a failed load-more decrements it again.
	 */
	private int pageIndex = 0;
	/**
	 * Also marks the root screen: when it equals the default title set in initViews, back needs a
	 * second press to exit; any other title makes back finish the activity.
	 */
	private String title ="";
	
	/**排序id*/
	private String orderId = "";

	/**分类id*/
	private String clazzId = "";
	
	/**商圈id*/
	private String zoneId = "";
	
	/**搜索关键字*/
	private String keyWords = "";
	
	/**Button按钮*/
	private ImageButton backButton,searchButton;
	
	/**左侧的列表，默认选择为0*/
	private int selectedLeft = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.solsadex.constant.AppUtils.printDebug("Type_ListActType_ListActType_ListAct", "onCreateonCreateonCreate");
		inflater = LayoutInflater.from(this);
		app = (MyApplication)getApplication();
		context = this;
		// The same cache instance holds grid bitmaps and the filter-option JSON stored under
		// filterCacheKey.
		cache = ImageCache.getInstance(this);
		title = getIntent().getStringExtra("titleName");
		orderId = getIntent().getStringExtra("orderId");
		clazzId = getIntent().getStringExtra("clazzId");
		zoneId = getIntent().getStringExtra("zoneId");
		keyWords = getIntent().getStringExtra("keyWords");
		// Must run before initViews, which calls title.trim() and would fail on a missing extra.
		initDefaults();
		initViews();
		initRequester();
		// selectedTab is still -1 here, so this hides the shade, the child list and the sort list
		// at start.
		updateFilterPanel();
		// With refreshing true and page 0, the first grid reply replaces the grid and ends the
		// refresh indicator.
		loadingMore = false;
		refreshing = true;
		pageIndex = 0;
		// Runs before requestBuzzList because it may replace an empty orderId with
		// app.menuCode100, so the filter query and its cache key use that filled-in id.
		requestBuzzGrid();
		requestBuzzList();
		PushAgent.getInstance(this).onAppStart();
	}
	


	private void initRequester(){
		requester = new ApiClient(this, this,loadingContainer);
	}
	
	/**
	 * 未传入的参数设为空字符串
	 */
	private void initDefaults(){
		// getStringExtra returns null for an absent extra; turning each null into "" lets later
		// code call trim and equals and concatenate the ids into the cache key without null
		// checks.
		if (title == null){
			title = "";
		}
		if (orderId == null){
			orderId = "";
		}
		
		if (clazzId == null){
			clazzId = "";
		}
		
		if (zoneId == null){
			zoneId = "";
		}
	
		if (keyWords == null){
			keyWords = "";
		}
	}
	
	
    private LinearLayout loadLayout;
    private ImageView loadImage;
    private AnimationDrawable loadAnimation;

	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		setContentView(R.layout.type_act);
		// An empty or whitespace-only title falls back to the default title, which makes this
		// screen the root one.
		if (title.trim().equals("")){
			title = "联盟";
		}
		setTitle(title);
		hideRightButton();
		hideLeftButton();
		searchButton = setRightSearchButton(this);

		RelativeLayout type_titleLayout = (RelativeLayout)this.findViewById(R.id.type_titleLayout);
		ImageView title_cut_off_line = (ImageView)this.findViewById(R.id.title_cut_off_line);
		// With a custom title, a back button is added and the separate title layout and its
		// divider are hidden; the default title shows both.
		if (!title.trim().equals("联盟")){
			backButton = setLeftImageButton(this);
			type_titleLayout.setVisibility(View.GONE);
			title_cut_off_line.setVisibility(View.GONE);
			}else {
			type_titleLayout.setVisibility(View.VISIBLE);
			title_cut_off_line.setVisibility(View.VISIBLE);
			}  
		
      loadLayout = (LinearLayout)this.findViewById(R.id.type_load_layout);
      loadImage = (ImageView)this.findViewById(R.id.type_load_imageView);
      loadLayout.setVisibility(View.VISIBLE);
      // The cast requires the layout's image drawable to be an AnimationDrawable; onResponse stops
      // this animation when the first grid reply arrives.
      loadAnimation = (AnimationDrawable)loadImage.getDrawable();
      AppUtils.startDrawableAnimation(loadAnimation);
		
		/**网格*/
		gridView = (PullToRefreshGridView)this.findViewById(R.id.pull_refresh_grid);
		// BOTH enables the pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh)
		// callbacks.
		gridView.setMode(Mode.BOTH);
		// The adapter holds the gridItems list itself, so appendGridItems only needs to change the
		// list and call notifyDataSetChanged.
		gridAdapter  = new GridAdapter(gridItems);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(clickHandler);
		gridView.setOnRefreshListener(this);


		
		sortButton = (Button)this.findViewById(R.id.sort_btn);
		typeButton = (Button)this.findViewById(R.id.type_btn);
		businessButton = (Button)this.findViewById(R.id.bussiness_btn);

		sortLayout = (LinearLayout)this.findViewById(R.id.type_sort_lay); 
		typeLayout = (LinearLayout)this.findViewById(R.id.type_type_lay); 
		businessLayout = (LinearLayout)this.findViewById(R.id.type_bussniess_lay); 
		childListLayout = (LinearLayout)this.findViewById(R.id.child_list_lay);
		closeLayout = (RelativeLayout)this.findViewById(R.id.close_list_btn_lay);
		closeLayout.setOnClickListener(clickHandler);
		shapeView = this.findViewById(R.id.type_list_shape);
		
		shapeView.setOnClickListener(clickHandler);
		sortLayout.setOnClickListener(clickHandler);
		typeLayout.setOnClickListener(clickHandler);
		businessLayout.setOnClickListener(clickHandler);
		
		leftList = (ListView)this.findViewById(R.id.child_list_left);
		sortList = (ListView)this.findViewById(R.id.child_list_sort_left);
		rightList = (ListView)this.findViewById(R.id.chilid_list_right);
		
		// Both lists share this listener type and leftAdapter, so a click position always indexes
		// leftItems.
		leftList.setOnItemClickListener(new LeftItemClickListener());
		sortList.setOnItemClickListener(new LeftItemClickListener());
		rightList.setOnItemClickListener(new RightItemClickListener());
		
		leftAdapter = new LeftListAdapter();
		rightAdapter = new RightListAdapter();
		leftList.setAdapter(leftAdapter);
		sortList.setAdapter(leftAdapter);
		rightList.setAdapter(rightAdapter);
		
		// When launched for a specific category, the category tab shows that title instead of its
		// layout text.
		if (!title.trim().equals("联盟")){
			typeButton.setText(title);
		}
		sortButton.setText("离我最近");
	}

	
	public class ClickHandler implements OnClickListener,OnItemClickListener {

		@Override
		public void onClick(View v) {
			// Each tab click marks the clicked tab's children selected and clears the other two
			// tabs. A second click on the open tab closes the panel. Otherwise, if that tab's
			// options have loaded, it copies them into leftItems and fills the right list with the
			// first group's children.
			if (v.getId() == sortLayout.getId()){
				int sortLayoutCount = sortLayout.getChildCount();
				for (int i = 0 ;i < sortLayoutCount;i++){
					View tempView = sortLayout.getChildAt(i);
					tempView.setSelected(true);
				}
				
				int typeLayoutCount = typeLayout.getChildCount();
				
				for (int i=0;i<typeLayoutCount;i++){
					View tempView = typeLayout.getChildAt(i);
					tempView.setSelected(false);
				}
				int businessLayoutCount = businessLayout.getChildCount();
				for (int i=0;i<businessLayoutCount;i++){
					View tempView = businessLayout.getChildAt(i);
					tempView.setSelected(false);
				}
				if (selectedTab == 0){
					selectedTab = -1;
					updateFilterPanel();
					return;
				}
				// If the options have not been parsed yet, the tab is highlighted but the panel
				// stays closed and selectedTab is unchanged.
				if (orderItems == null || orderItems.size() <= 0){
					return;
				}
				selectedTab = 0;
				updateFilterPanel();
				leftItems.clear();
				leftItems.addAll(orderItems);
				leftAdapter.childMode = false;
				leftAdapter.notifyDataSetChanged();
				// The sort tab swaps the visible list to sortList, scrolled back to the top.
				leftList.setVisibility(View.GONE);
				sortList.setSelection(0);
				sortList.setVisibility(View.VISIBLE);
				
				childItems.clear();
				// The non-empty check above ensures that index 0 exists.
				childItems.addAll(leftItems.get(0).getChildren());
				rightAdapter.notifyDataSetChanged();
			}
			
			else if (v.getId() == typeLayout.getId()){
				int sortLayoutCount = sortLayout.getChildCount();
				for (int i = 0 ;i < sortLayoutCount;i++){
					View tempView = sortLayout.getChildAt(i);
					tempView.setSelected(false);
				}
				
				int typeLayoutCount = typeLayout.getChildCount();
				
				for (int i=0;i<typeLayoutCount;i++){
					View tempView = typeLayout.getChildAt(i);
					tempView.setSelected(true);
				}
				int businessLayoutCount = businessLayout.getChildCount();
				for (int i=0;i<businessLayoutCount;i++){
					View tempView = businessLayout.getChildAt(i);
					tempView.setSelected(false);
				}
				// Same toggle as the sort tab: clicking the open category tab closes the panel.
				if (selectedTab == 1){
					selectedTab = -1;
					updateFilterPanel();
					return;
				}
				if (clazzItems == null || clazzItems.size() <= 0){
					return;
				}
				selectedTab = 1;
				updateFilterPanel();
				
				leftItems.clear();
				// The category groups replace leftItems, and the right list shows the children of
				// group 0 until another group is tapped.
				leftItems.addAll(clazzItems);
				leftAdapter.childMode = true;
				leftAdapter.notifyDataSetChanged();
				sortList.setVisibility(View.GONE);
				leftList.setVisibility(View.VISIBLE);
				leftList.setSelection(0);
				
				childItems.clear();
				childItems.addAll(leftItems.get(0).getChildren());
				rightAdapter.notifyDataSetChanged();
			}
			
			else if (v.getId() == businessLayout.getId()){
				int sortLayoutCount = sortLayout.getChildCount();
				for (int i = 0 ;i < sortLayoutCount;i++){
					View tempView = sortLayout.getChildAt(i);
					tempView.setSelected(false);
				}
				
				int typeLayoutCount = typeLayout.getChildCount();
				
				for (int i=0;i<typeLayoutCount;i++){
					View tempView = typeLayout.getChildAt(i);
					tempView.setSelected(false);
				}
				int businessLayoutCount = businessLayout.getChildCount();
				for (int i=0;i<businessLayoutCount;i++){
					View tempView = businessLayout.getChildAt(i);
					tempView.setSelected(true);
				}
				
				// Same toggle for the zone tab.
				if (selectedTab == 2){
					selectedTab = -1;
					updateFilterPanel();
					return;
				}
				if (zoneItems == null || zoneItems.size() <= 0){
					return;
				}
				selectedTab = 2;
				updateFilterPanel();
				
				leftItems.clear();
				leftItems.addAll(zoneItems);
				leftAdapter.childMode = true;
				leftAdapter.notifyDataSetChanged();
				sortList.setVisibility(View.GONE);
				leftList.setVisibility(View.VISIBLE);
				leftList.setSelection(0);
				childItems.clear();
				childItems.addAll(leftItems.get(0).getChildren());
				rightAdapter.notifyDataSetChanged();
			}
			
			else if (v.getId() == shapeView.getId()){
				selectedTab = -1;
				updateFilterPanel();
			}
			
			else if (v.getId() == closeLayout.getId()){
				selectedTab = -1;
				updateFilterPanel();
			}
			
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent =new Intent();
			intent.setClass(Type_ListAct.this, Supplier_Detail_ListAct.class);
			com.solsadex.constant.AppUtils.printDebug("arg2",position+"");
			com.solsadex.constant.AppUtils.printDebug("arg3",id+"");
			// getItemId returns the position, so id indexes gridItems directly. With an empty
			// list, the detail screen opens without extras.
			if (gridItems != null && gridItems.size()>0){
				intent.putExtra("buzzId",gridItems.get((int)id).getId());
				intent.putExtra("buzzName",gridItems.get((int)id).getName());
			}
			startActivity(intent);
		}

	}
	
	/**
	 * 构建网格适配器
	 */
	class GridAdapter extends BaseAdapter {
		final Type_ListAct outer = Type_ListAct.this;
		private ArrayList<Buzz> items;

		public GridAdapter(ArrayList<Buzz> items) {
			// Keeps a reference to the caller's list, not a copy.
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
			// The id equals the position, which both item-click handlers use as an index into
			// gridItems.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder gridHolder;
			// View-holder pattern: inflate and look up the child views once, store them in the
			// tag, and reuse them when the grid recycles a cell.
			if (convertView == null) {
				convertView = LayoutInflater.from(Type_ListAct.this).inflate(R.layout.type_grid_item,
						null);
				gridHolder = new GridHolder();
				
				gridHolder.nameView = (TextView)convertView.findViewById(R.id.item_name);
				gridHolder.percentView = (TextView)convertView.findViewById(R.id.item_percent);
				gridHolder.distanceView = (TextView)convertView.findViewById(R.id.item_km);
				gridHolder.imageView = (ImageView)convertView.findViewById(R.id.item_img);
				gridHolder.yuyueView = (ImageView)convertView.findViewById(R.id.item_yuyue_img);
				convertView.setTag(gridHolder);
			} else {
				gridHolder = (GridHolder) convertView.getTag();
			}
			gridHolder.nameView.setText(items.get(position).getName());
			// Only the reserve flag "0" hides the badge; any other value, null included, shows it.
			if ("0".equals(items.get(position).getReserveFlag())){
				gridHolder.yuyueView.setVisibility(View.GONE);
			}else {
				gridHolder.yuyueView.setVisibility(View.VISIBLE);
			}
			// Label is the resource prefix, then the formatted percent, then "%".
			gridHolder.percentView.setText(getString(R.string.today_fenli_ratio_text)+AppUtils.formatNumber(context, items.get(position).getPercent(), false) + "%");
			gridHolder.distanceView.setText(AppUtils.formatDistance(context, items.get(position).getDistance()));
			String url = items.get(position).getImageUrl();
			// A freshly inflated cell is not laid out yet, so getWidth returns 0 for it.
			int imageWidth = gridHolder.imageView.getWidth();
			Bitmap bitmap = cache.getBitmap(url, imageWidth, true);
			// On a cache miss, the universal image loader fills the view asynchronously, and the
			// listener receives the adapter, holder and url.
			if (bitmap == null) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, gridHolder.imageView, displayOptions, new TypeListImageLoadListener(this, gridHolder, url));
			}else {
				gridHolder.imageView.setImageBitmap(bitmap);
			}
			
			return convertView;
		}
		
		class GridHolder
		{
			TextView nameView;
			TextView percentView;
			TextView distanceView;
			ImageView imageView;
			ImageView yuyueView;
		}


	}

	
	
	

	/**
	 * Does the same as ClickHandler.onItemClick, but the grid is registered with clickHandler, not
	 * with this method.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent =new Intent();
		intent.setClass(Type_ListAct.this, Supplier_Detail_ListAct.class);
		com.solsadex.constant.AppUtils.printDebug("arg2",position+"");
		com.solsadex.constant.AppUtils.printDebug("arg3",id+"");
		if (gridItems != null && gridItems.size()>0){
			intent.putExtra("buzzId",gridItems.get((int)id).getId());
			intent.putExtra("buzzName",gridItems.get((int)id).getName());
		}
		startActivity(intent);
	}

	/**
	 * Handles the title-bar buttons registered with this activity. Back finishes only on a
	 * non-default title where a back button was created, and search opens SearchActivity.
	 */
	@Override
	public void onClick(View view) {
		if (!title.trim().equals("联盟") && backButton != null && view.getId() == backButton.getId()){
			finish();
		}else if (view.getId() == searchButton.getId()){
			Intent intent =new Intent(this,SearchActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * -1 hides the shade, the child list and the sort list. Values 0 to 2 show the shade and the
	 * child list and leave the choice between sortList and leftList to ClickHandler. Other values
	 * change nothing.
	 */
	public void updateFilterPanel(){
		switch(selectedTab){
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
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch(event.getAction()){
		case KeyEvent.ACTION_DOWN:
			// While the panel is open, any key-down closes it and returns false without passing
			// the event on, so a back press then only closes the panel. When the panel is closed,
			// the case falls through to the default.
			if (selectedTab != -1){
				selectedTab = -1;
				updateFilterPanel();
				return false;
			}
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	/** The filter cache key: the request's keyword, order, category and zone, so each request has its own copy. */
	private String filterCacheKey() {
		// Joins the four values with commas after a fixed prefix; for example, keyword "", order
		// "5", category "" and zone "3" give the prefix followed by ",5,,3".
		return "http://api.example/appServer/buzz/queryList?type" + keyWords + "," + orderId + "," + clazzId + "," + zoneId;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the back key is handled here; every other key goes to the superclass.
			if (keyCode != KeyEvent.KEYCODE_BACK){
				return super.onKeyDown(keyCode, event);
			}
			// A custom title means this is a pushed screen, so back simply closes it.
			if (!title.trim().equals("联盟")){
					finish();
				}
			else {
				handleBackPress();
				}
			return false;
		                              
	}
	
	
	/*下面是再按一次退出程序方式*/
	boolean  exitPending = false;  
    /**
     * Receives the delayed message 0 that handleBackPress posts on the first back press.
     */
    Handler handler = new TypeListHandler(this);  
	
	/**
	 * Two-press exit. The first press sets exitPending, shows a toast and posts message 0 with a
	 * 2000 ms delay. A press while exitPending is true opens the home screen, records the exit,
	 * shows a farewell toast and ends the process with System.exit(0). Nothing in this class sets
	 * exitPending back to false.
	 */
	public void handleBackPress() {
	    if(!exitPending){
	        exitPending = true;  
	        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
	        handler.sendEmptyMessageDelayed(0, 2000);
	    }else {    
	        Intent home = new Intent(Intent.ACTION_MAIN);    
	        home.addCategory(Intent.CATEGORY_HOME);    
	        startActivity(home);
	        PageTracker.recordExit(context);  
	        Toast.makeText(getApplicationContext(), R.string.app_exit_tips, Toast.LENGTH_LONG).show();
	        System.exit(0);
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.solsadex.constant.AppUtils.printDebug("Type_ListActType_ListActType_ListActType_ListActType_ListActType_ListAct", "onResumeonResumeonResume");
		// Pairs with recordPause in onPause, so page tracking sees each resume and pause.
		PageTracker.recordResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		PageTracker.recordPause(this);
	}
	
	/**
	 * 添加网格的条目，根据刷新和加载更多的标志决定是否先清空
	 */
	private void appendGridItems(ArrayList<Buzz> items) {
		// A refresh, or any request that is not a load-more, replaces the grid; a load-more
		// appends. For example, 20 cells plus a pull-up returning 20 gives 40, while a filter
		// change returning 12 leaves 12.
		if (refreshing || !loadingMore) {
			refreshing = false;
			gridItems.clear();
			gridView.onRefreshComplete();
		}
		gridItems.addAll(items);
		gridAdapter.notifyDataSetChanged();
		// Ends the pull-up indicator once the appended page is shown.
		if (loadingMore) {
			loadingMore = false;
			gridView.onRefreshComplete();
			}
	}
	
	/**
	 * 请求网格列表数据，排序id为空时使用默认值
	 */
	private void requestBuzzGrid(){
		String longitude = UserPrefs.getLongitude(this);
		String latitude = UserPrefs.getLatitude(this);
		// The default order id is written back into orderId, so later pages, the filter query and
		// the cache key all use it.
		if (orderId.equals("")){
			orderId = app.menuCode100;
		}
		
		// The first row of the size picked for screenWidth supplies the first two arguments; the
		// page is sent as a string.
		requester.searchBuzzList(AppUtils.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][0], 
				AppUtils.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][1], longitude, 
				latitude, keyWords, orderId, clazzId, zoneId,
				""+pageIndex);
	}
	
	private void requestBuzzList(){
		String longitude = UserPrefs.getLongitude(this);
		String latitude = UserPrefs.getLatitude(this);
		String cachedJson =cache.getString(filterCacheKey());
		// The cached filter options are used only when a copy exists and isWifiEnabled2 returns
		// false. Otherwise the network is queried, and onResponse refreshes the cache from the
		// reply.
		if (cachedJson != null && !AppUtils.isWifiEnabled2(this)){
		    parseFilters(cachedJson);
		}else{
		    requester.queryBuzzList(longitude, latitude,keyWords,orderId,clazzId,zoneId);
		}
	}
	
	@Override
	public void onResponse(String action, String response) {
		// The search-list action carries grid pages and the query-list action carries filter
		// options. A failed request has "RequestFail" in its response, followed by a message.
		if (action.equals("http://api.example/appServer/buzz/searchList?")) {
				// The loading overlay and its animation stop on the first grid reply, whether it
				// succeeded or failed.
				loadLayout.setVisibility(View.GONE);
   			  AppUtils.stopDrawableAnimation(loadAnimation);
			if (response.contains("RequestFail")) { 
				// Rolls back the failed page, so the next pull-up asks for that same page again.
				if (loadingMore) {
					pageIndex --;
				}
				String message = response.replace("RequestFail", "");
				UiUtils.showMessageToast(this,getString(R.string.tips_title_text), message,new TypeListBackListener(this));
				} 
			else {
				ArrayList<Buzz> buildBuzzGridData = JsonParser.parseBuzzGridItems(response);
				if (buildBuzzGridData != null && buildBuzzGridData.size() >=0){
					appendGridItems(buildBuzzGridData);
				}
			}
			
			// Clears both flags and ends the pull indicator here as well, which covers failures
			// where appendGridItems was not called.
			if (loadingMore || refreshing){
				loadingMore = false;
				refreshing = false;
				gridView.onRefreshComplete();
			}
		}
		
		else if (action.equals("http://api.example/appServer/buzz/queryList?")) {
			// A failed filter query falls back to the cached copy; the error dialog, with
			// TypeListCloseListener, appears only when no copy exists.
			if (response.contains("RequestFail")){
				String cachedJson =cache.getString(filterCacheKey());
				if (cachedJson ==null ){
					String message = response.replace("RequestFail", "");
					UiUtils.showMessageToast(context, context.getString(R.string.tips_title_text), message,new TypeListCloseListener(this));
				}else {
				    parseFilters(cachedJson);
				}
			}else{
			    parseFilters(response);
			    // A successful reply is parsed and cached under the current filter key, with a
			    // lifetime argument of 86400.
			    cache.putString(filterCacheKey(), response, 86400);
			}
		}
	}

	/**
	 * 解析排序、分类、商圈的筛选数据
	 * @param response
	 * @return
	 */
	private ArrayList<FilterData> parseFilters(String response){
		 // Appends to orderItems, clazzItems and zoneItems from data.orderArray, data.clazzArray
		 // and data.zoneArray. Order items get only an id and a name. Categories and zones also
		 // get a sum and a child list read from their "clazz" or "zone" array, with per-child
		 // counts. A missing "data" key adds nothing. A JSONException stops parsing, is logged,
		 // and keeps whatever items were added before it. The returned list is always empty.
		 ArrayList<FilterData> filterDatas = new ArrayList<FilterData>();
       
		try {
			JSONObject jo = new JSONObject(response);
            
            if (jo.has("data")){
                JSONObject dataObject = jo.getJSONObject("data");
                JSONArray orderArray = dataObject.getJSONArray("orderArray");
                for (int i=0;i<orderArray.length();i++){
                    JSONObject tempObject = orderArray.getJSONObject(i);
                    CategoryItem item = new CategoryItem();
                    item.setId(tempObject.getString("orderId"));
                    item.setName(tempObject.getString("orderName"));
                    orderItems.add(item);
                }
                
                JSONArray clazzArray = dataObject.getJSONArray("clazzArray");
                
                for (int i=0;i < clazzArray.length();i++){
                    JSONObject tempObject = clazzArray.getJSONObject(i);
                    CategoryItem item =new CategoryItem();
                    item.setName(tempObject.getString("clazzName"));
                    item.setId(tempObject.getString("clazzId"));
                    item.setSum(tempObject.getString("clazzSum"));
                    ArrayList<ChildItem> childItems2 = new ArrayList<ChildItem>();
                    JSONArray clazzChildArray = tempObject.getJSONArray("clazz");
                    for (int j=0;j<clazzChildArray.length();j++){
                        JSONObject tempObject2 = clazzChildArray.getJSONObject(j);
                        ChildItem childItem = new ChildItem();
                        childItem.setName(tempObject2.getString("clazzName"));
                        childItem.setId(tempObject2.getString("clazzId"));
                        childItem.setCount(tempObject2.getString("clazzBuzzSum"));
                        childItems2.add(childItem);
                    }
                    item.setChildren(childItems2);
                    clazzItems.add(item);
                }
                
                JSONArray zoneArray = dataObject.getJSONArray("zoneArray");
                for (int i=0;i<zoneArray.length();i++){
                    JSONObject tempObject = zoneArray.getJSONObject(i);
                    CategoryItem item =new CategoryItem();
                    item.setName(tempObject.getString("zoneName"));
                    item.setId(tempObject.getString("zoneId"));
                    item.setSum(tempObject.getString("zoneSum"));
                    ArrayList<ChildItem> childItems2 = new ArrayList<ChildItem>();
                    JSONArray zoneChildArray = tempObject.getJSONArray("zone");
                    for (int j=0;j<zoneChildArray.length();j++){
                        JSONObject tempObject2 = zoneChildArray.getJSONObject(j);
                        ChildItem childItem = new ChildItem();
                        childItem.setName(tempObject2.getString("zoneName"));
                        childItem.setId(tempObject2.getString("zoneId"));
                        childItem.setCount(tempObject2.getString("zoneBuzzSum"));
                        childItems2.add(childItem);
                    }
                    item.setChildren(childItems2);
                    zoneItems.add(item);
                }
            }
		} catch (JSONException e) {
			Log.e("ParseJson.java", "解析json失败", e);
		}
        return filterDatas;
	}
	
	/**
	 * Renders leftItems with each group's name and sum, and paints the row at selectedLeft gray so
	 * the tapped group stays marked.
	 */
	class LeftListAdapter extends BaseAdapter 
	{
		
		protected boolean childMode = true;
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
			LeftHolder leftHolder;
			if (convertView == null){
				convertView = LayoutInflater.from(Type_ListAct.this).inflate(R.layout.type_child_left_list_item, null);
				leftHolder = new LeftHolder();
				leftHolder.nameView =(TextView) convertView.findViewById(R.id.left_name);
				leftHolder.countView = (TextView) convertView.findViewById(R.id.left_num);
				convertView.setTag(leftHolder);	 
			}else {
				leftHolder = (LeftHolder)convertView.getTag();
			}
			// Sets both backgrounds explicitly, because a recycled row may still carry the gray of
			// another position.
			if (selectedLeft == position){
				convertView.setBackgroundResource(R.color.right_list_gray);
			}else {
				convertView.setBackgroundResource(R.color.white);
			}
			leftHolder.nameView.setText(leftItems.get(position).getName());
			leftHolder.countView.setText(leftItems.get(position).getSum());
			return convertView;
		}
		
		class LeftHolder
		{
			TextView nameView;
			TextView countView;

		}

	}
	
	/**
	 * On the sort tab, any row applies its order id, closes the panel and reloads page 0. On the
	 * category and zone tabs, row 0 applies that group's own id at once, while any other row only
	 * fills the right list with its children and waits for a pick there.
	 */
	public class LeftItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectedLeft = position;
			leftAdapter.notifyDataSetChanged();
			switch(selectedTab){
			case 0:
				sortButton.setText(leftItems.get(position).getName());
				selectedTab = -1;
				updateFilterPanel();
				orderId = leftItems.get(position).getId();
				// loadingMore false with page 0 makes appendGridItems replace the grid with the
				// new results.
				loadingMore = false;
				pageIndex = 0;
				requestBuzzGrid();
				break;
			case 1:
				if (position == 0){
					typeButton.setText(leftItems.get(position).getName());
					clazzId = leftItems.get(position).getId();
					loadingMore = false;
					pageIndex = 0;
					requestBuzzGrid();
					selectedTab = -1;
					updateFilterPanel();
				}else {
					childItems.clear();
					childItems.addAll(leftItems.get(position).getChildren());	
					rightAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (position == 0){
					businessButton.setText(leftItems.get(position).getName());
					zoneId = leftItems.get(position).getId();
					loadingMore = false;
					pageIndex = 0;
					requestBuzzGrid();
					selectedTab = -1;
					updateFilterPanel();
				}else {
					childItems.clear();
					childItems.addAll(leftItems.get(position).getChildren());	
					rightAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
	
	
	/**
	 * Renders childItems with each child's name and buzz count, for the group chosen in the left
	 * list.
	 */
	class  RightListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return childItems.size();
		}

		@Override
		public Object getItem(int position) {
			return childItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RightHolder rightHolder;
			if (convertView == null){
				convertView = LayoutInflater.from(Type_ListAct.this).inflate(R.layout.type_child_right_list_item, null);
				rightHolder = new RightHolder();
				rightHolder.nameView =(TextView) convertView.findViewById(R.id.right_name);
				rightHolder.countView = (TextView) convertView.findViewById(R.id.right_num);
				convertView.setTag(rightHolder);
			}else {
				rightHolder = (RightHolder)convertView.getTag();
			}
			rightHolder.nameView.setText(childItems.get(position).getName());
			rightHolder.countView.setText(childItems.get(position).getCount());
			return convertView;
		}
		
		class RightHolder
		{
			TextView nameView;
			TextView countView;
		}
	}
	
	/**
	 * On the category tab a pick sets clazzId, and on the zone tab it sets zoneId. Either way the
	 * tab label changes and page 0 reloads. Any tap then closes the panel, the sort tab included.
	 */
	public class RightItemClickListener implements OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch(selectedTab){
			case 1:
				typeButton.setText(childItems.get(position).getName());
				clazzId = childItems.get(position).getId();
				loadingMore = false;
				pageIndex = 0;
				requestBuzzGrid();
				break;
			case 2:
				businessButton.setText(childItems.get(position).getName());
				zoneId = childItems.get(position).getId();
				loadingMore = false;
				pageIndex = 0;
				requestBuzzGrid();
				break;
			}
			selectedTab = -1;
			updateFilterPanel();
		}

	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-down restarts at page 0 with refreshing set, so the reply replaces the grid.
		refreshing = true;
		pageIndex = 0;
		requestBuzzGrid();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-up asks for the next page, which is appended; onResponse undoes this increment if
		// the request fails.
		loadingMore = true;
		pageIndex ++;
		requestBuzzGrid();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		com.solsadex.constant.AppUtils.printDebug("TypeListAct", "onDestroy()");
	}

}
