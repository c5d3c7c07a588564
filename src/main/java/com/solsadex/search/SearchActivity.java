/*
 * Search screen with back and search buttons and a search box above a list whose only content is
 * two header views, the hot-zone panel and the search history. onCreate shows a loading animation,
 * creates the ApiClient with this activity as listener, and loads the hot list from cache or the
 * network. A search stores the keyword in the saved history string and sends a request; onResponse
 * routes each reply by its URL, either building the headers or opening SearchResult_ListAct.
 */
package com.solsadex.search;

import model.Buzz2;
import model.Zone;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cache.ImageCache;

import app.api.ApiClient;
import app.api.JsonParser;
import app.api.LocalDatabase;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;

import callback2.ResultListener;

import stats.PageTracker;

import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.activity.MyApplication;
import com.solsadex.activity.SearchResult_ListAct;
import com.solsadex.xlistview.OnLoadMoreListener;
import com.solsadex.xlistview.OnRefreshListener;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class SearchActivity extends App_Base_FrameAct implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResultListener, OnRefreshListener,OnLoadMoreListener {

	private ApiClient dataManager;
	private MyApplication app;
	private ImageCache dataCache;
	private ArrayList<Zone> hotList = new ArrayList<Zone>();//热门搜索数据源
	/**
	 * False until the first onResume, so the history is reloaded only when the user returns to
	 * this screen.
	 */
	private boolean resumed = false;
	private LinearLayout loadLayout;
	private ImageView loadImage;
	private AnimationDrawable loadAnimation;
	private RelativeLayout contentLayout;

	private ListView listView;
	private TextView searchButton;
	private ImageButton backButton;
	private EditText keywordInput;
	private String searchType = "0";

	private String keyword;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.search_main_ui);
		resumed = false;
		app = (MyApplication) getApplication();
		dataCache = ImageCache.getInstance(this);

		loadLayout = (LinearLayout) findViewById(R.id.search_load_layout);
		loadImage = (ImageView) findViewById(R.id.search_load_imageView);
		loadLayout.setVisibility(View.VISIBLE);
		loadAnimation = (AnimationDrawable) loadImage.getDrawable();
		AppUtils.startDrawableAnimation(loadAnimation);

		// The ApiClient must exist before loadHotList may call it, and initViews must find
		// listView before a cached hot list is shown within this same call.
		initDataManager();
		initViews();
		loadHotList();

		 PushAgent.getInstance(this).onAppStart();

	}

	private void initDataManager() {
		dataManager = new ApiClient(this, this, contentLayout);

	}

	private void initViews() {

		listView = (ListView) findViewById(R.id.search_ui_list);
		
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.cut_off_line_color)));
		listView.setDividerHeight(1);// 列表分割线

		searchButton = setRightTitleTextAlt(getString(R.string.search_btn_text),
				this);
		backButton = setLeftImageButton(this);

		keywordInput = showSearchBar(this);
		keywordInput.setOnClickListener(this);
	}

	private void showHotList(ArrayList<Zone> data) {

		LinearLayout layout = SearchPanel.getInstance(this, data, screenWidth).createView();
		SearchPanel.getInstance(this, data, screenWidth).refreshItems();
		
		LinearLayout hislayout = SearchHistoryView.getInstance(this, this, screenWidth).createLayout();
		
		// Both panels are added as header views before setAdapter, which older Android versions
		// require for headers to appear.
		listView.addHeaderView(layout, null, true);
		
		listView.addHeaderView(hislayout, null, true);
	
		listView.setAdapter(null);
	}

	private void loadHotList() {
		String hotUrl = "http://api.example/appServer/zone/hotList?";

		String cachedList = dataCache.getString(hotUrl);
		// The cached copy is used only when it exists and AppUtils.isWifiEnabled2 returns false;
		// otherwise the list is requested and shown later from onResponse.
		if (cachedList != null && !AppUtils.isWifiEnabled2(this)) {

			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			this.hotList = JsonParser.parseZoneList(cachedList);
			showHotList(hotList);
		} else {

			dataManager.getZoneHotList(app.menuCodeBase);
		}
	}

	private void startRequest(String lgWidth, String smWidth, String userID,
			String token, String kwds, String menuCode1, String menuCode2,
			String menuCode3, String sortType) {
		dataManager.searchBuzzList(lgWidth, smWidth, userID, token, kwds,
				menuCode1, menuCode2, menuCode3, sortType);

	}

	/**
	 * Only defers to the superclass, so results from SearchResult_ListAct are not read here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}


	@Override
	public void onClick(View v) {

		if (v.getId() == keywordInput.getId()) {//搜索框
			// 点击搜索框时不做处理
		} else if (v.getId() == backButton.getId()) {//返回
			finish();

		}
		else if (v.getId() == searchButton.getId()) {

			// An empty keyword does nothing; otherwise the keyword is added to history unless
			// already present, and the search request is sent.
			keyword = keywordInput.getText().toString();
			if (!keyword.equals("")) {

				String historySearchStr = LocalDatabase.getInstance(
						SearchActivity.this).getProperty(
						"history_search", "");

				// 判断是否重复
				if (!SearchHistoryView.hasKeyword(historySearchStr, keyword)) {
					// History is stored as keyword,zoneId pairs with a blank zone: from empty,
					// "pizza" saves "pizza, ", then "tea" saves "pizza, ,tea, ", which splits into
					// the pairs (pizza, " ") and (tea, " ").
					if (historySearchStr.equals("")) {
						LocalDatabase.getInstance(SearchActivity.this)
								.saveProperty(
										"history_search",
										historySearchStr + keyword + ","
												+ " ");
					} else {
						LocalDatabase.getInstance(SearchActivity.this)
								.saveProperty(
										"history_search",
										historySearchStr + "," + keyword + ","
												+ " ");
					}
				}
				// Longitude and latitude fill startRequest's third and fourth parameters; the two
				// size arguments are columns 0 and 1 of the first row pickSizeAtLeast returns from
				// photoSizes.
				String longitude = UserPrefs.getLongitude(SearchActivity.this);
				String latitude = UserPrefs.getLatitude(SearchActivity.this);

				// 进行文章筛选
				startRequest(
						AppUtils.pickSizeAtLeast(screenWidth,
								AppUtils.photoSizes)[0][0],
						AppUtils.pickSizeAtLeast(screenWidth,
								AppUtils.photoSizes)[0][1], longitude, latitude,
						keyword, app.menuCode100, "", "", searchType);
				
			
			}
			
		}

	}

	/**
	 * 返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; returning false for every key leaves the event unconsumed,
		// so default handling also runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
		
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The first resume follows onCreate, which already built the history; later resumes, such
		// as coming back from the results page, append entries saved in the meantime.
		if (resumed) {
			SearchHistoryView.getInstance(this, this, screenWidth).refreshHistory();
		} else {
			resumed = true;
		}
		
		PageTracker.onPageResume(SearchActivity.this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		
		PageTracker.onPagePause(SearchActivity.this);
	}
	@Override
	public void onResponse(String url, String response) {
		// The loading overlay is hidden for every reply, whatever its URL or outcome.
		loadLayout.setVisibility(View.GONE);
		AppUtils.stopDrawableAnimation(loadAnimation);
		if (url.equals("http://api.example/appServer/zone/hotList?")) {
			// A response containing "RequestFail" counts as a failure: a cached hot list is shown
			// if one exists, otherwise a message is shown with the marker removed.
			if (response.contains("RequestFail")) {
				String dataCached = dataCache
						.getString("http://api.example/appServer/zone/hotList?");
				if (dataCached == null) {
					String message = response.replace(
							"RequestFail", "");
					UiUtils.showMessageToast(this,
							getString(R.string.tips_title_text),
							message, new SearchBarClickListener(this));
					
				} else {
					hotList = JsonParser.parseZoneList(dataCached);
					showHotList(hotList);
				}

			} else {
				hotList = JsonParser.parseZoneList(response);
				showHotList(hotList);
				dataCache.putString("http://api.example/appServer/zone/hotList?", response, 60 * 60 * 24);// 保存时间1天
			}
		} else if (url.equals("http://api.example/appServer/buzz/searchList?")) {//请求搜索文章

			// A failed search shows its message with SearchButtonClickListener as the toast's
			// click handler; a successful one opens the result list.
			if (response.contains("RequestFail")) {
				String message = response.replace("RequestFail", "");
				UiUtils.showMessageToast(this,
						getString(R.string.tips_title_text), message,
						new SearchButtonClickListener(this));
			} else {
				openResultList(response);// 打开新的列表页面
			}

		}

	}

	/**
	 * Parses the result to choose the state: a non-empty list sends search_state 0 with the raw
	 * result string, and an empty or null list sends search_state 1 without it. Both carry the
	 * keyword and request code 1010.
	 */
	public void openResultList(String result) {

		 ArrayList<Buzz2> resultList =
		 JsonParser.parseBuzzList(result);
		 if (resultList != null && resultList.size() > 0) {
		 Intent intent = new Intent();
		 intent.setClass(SearchActivity.this, SearchResult_ListAct.class);
		 intent.putExtra("search_state", 0);
		 intent.putExtra("keyWords", keyword);
		 intent.putExtra("result", result);
		 startActivityForResult(intent, 1010
		 );
		 } else {
		 Intent intent = new Intent();
		 intent.setClass(SearchActivity.this, SearchResult_ListAct.class);
		 intent.putExtra("search_state", 1);
		 intent.putExtra("keyWords", keyword);
		 startActivityForResult(intent, 1010
		 );
		 }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}


	@Override
	public void onRefresh() {
		
	}


	@Override
	public void onLoadMore() {
		
	}
}
