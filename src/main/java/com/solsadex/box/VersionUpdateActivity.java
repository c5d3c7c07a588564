/*
 * Shows the app's release history. onCreate turns on StrictMode, starts the loading animation and
 * calls loadVersionList, which uses the cached JSON when it exists and Wi-Fi is off, and otherwise
 * asks ApiClient for all versions. onResponse stops the animation; on failure it falls back to the
 * cache or a message dialog, and on success it shows and caches the reply. showVersions parses the
 * JSON into versionList, which VersionAdapter reads, and closes the screen with a toast when
 * nothing is left to show.
 */
package com.solsadex.box;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.activity.MyApplication;
import com.umeng.message.PushAgent;

import model.VersionInfo;
import cache.ImageCache;
import app.api.ApiClient;
import app.api.JsonParser;
import stats.PageTracker;
import app.image.AppUtils;
import app.image.UiUtils;
import callback2.ResultListener;

import java.util.ArrayList;

public class VersionUpdateActivity extends App_Base_FrameAct implements ResultListener{

	private Context context;
	private MyApplication app;
	private ApiClient controller;
	private ImageCache imageCache;
	
	private ImageView loadImage;
	private AnimationDrawable loadAnimation;
	
	private ListView listView;
	private VersionAdapter adapter;
	
	private ImageButton backButton;
	private ImageButton titleButton;
	
	private BackClickListener backClickListener;
	
	private LinearLayout loadLayout;
	
	/**
	 * Backing list for VersionAdapter; showVersions replaces its contents and then calls
	 * notifyDataSetChanged.
	 */
	ArrayList<VersionInfo> versionList = new ArrayList<VersionInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first so the policies cover the rest of onCreate: disk and network use on this
		// thread are logged, and a leaked SQLite object ends the process through penaltyDeath.
		enableStrictMode();
		app = (MyApplication) getApplication();
		this.context = this;
		imageCache = ImageCache.getInstance(this);
		initController();
		initViews();
        //请求版本记录
        loadVersionList();
  
        PushAgent.getInstance(this).onAppStart();
	}

	private void initController() {
		// This activity receives replies as the ResultListener; no root layout is passed.
		controller = new ApiClient(this, this, null);
	}

	private void initViews() {
		backClickListener = new BackClickListener();
		setContentView(R.layout.history_version_update);
		loadLayout = (LinearLayout) findViewById(R.id.history_version_load_layout);
		loadImage = (ImageView) findViewById(R.id.history_version_load_imageView);
        // The loading layout and animation start here; they are stopped either in the cache branch
        // of loadVersionList or in onResponse.
        loadLayout.setVisibility(View.VISIBLE);
        loadAnimation = (AnimationDrawable) loadImage.getDrawable();
        AppUtils.startDrawableAnimation(loadAnimation);
		backClickListener = new BackClickListener();
		titleButton = setTitleWithoutArrowAlt(getString(R.string.version_history_update), backClickListener);
		hideRightButton();
		backButton = setLeftImageButton(backClickListener);
		
		listView = (ListView) findViewById(R.id.history_version_list);
		adapter = new VersionAdapter();
		listView.setAdapter(adapter);
	}

	public void enableStrictMode() {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects().penaltyLog()
                    .penaltyDeath().build());
	}

	public class BackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == backButton.getId()) {
				finish();
			}
		}
	}
	
	/**
	 * Rows map one-to-one onto versionList, and the item id is the position.
	 */
	class VersionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return versionList.size();
		}

		@Override
		public Object getItem(int position) {
			return versionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VersionViewHolder viewHolder = null;
			// Views are inflated only when there is no recycled row, and the holder stored in the
			// tag saves the findViewById calls on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(VersionUpdateActivity.this).inflate(R.layout.history_version_update_item, null);
				viewHolder = new VersionViewHolder();
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.history_version_num_id);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.history_version_time_id);
				viewHolder.descView = (TextView) convertView.findViewById(R.id.history_version_des_id);
				viewHolder.webView = (WebView) convertView.findViewById(R.id.history_version_des_context_id);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (VersionViewHolder) convertView.getTag();
			}
			viewHolder.titleView.setText("版本号：" + versionList.get(position).getVersionNum());
			viewHolder.timeView.setText("版本发布时间：" + versionList.get(position).getReleaseTime());
			viewHolder.descView.setText("版本描述：");
			// The version description is placed unescaped into the body of a small HTML page with
			// its own margin and image styling.
			loadDescription(viewHolder.webView,"<html><head><style>img{max-width:100%%;font-size:12px;line-height:5px;}</style></head><body style='margin:5px;padding:5px;'>"+versionList.get(position).getDescription()+"</body></html>");
			return convertView;
		}
		
		/**
		 * Loads the HTML without a base URL, then sets a single-column layout, no JavaScript, and
		 * a zoom chosen by screen density: 240 dpi (high) gives FAR, 160 dpi (medium) gives
		 * MEDIUM, and any other value, such as 320, gives CLOSE.
		 */
		private void loadDescription(WebView webView,String description) {
			webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setJavaScriptEnabled(false);
			webView.setWebChromeClient(new WebChromeClient());
			int densityDpi = getResources().getDisplayMetrics().densityDpi;
			if(densityDpi == DisplayMetrics.DENSITY_HIGH){
				webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
			}else if(densityDpi  == DisplayMetrics.DENSITY_MEDIUM){
				webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
			}else{
				webView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
			}
        }

		class VersionViewHolder {
			TextView titleView;
			TextView timeView;
			TextView descView;
			WebView webView;
		}
	}

	
	/**
	 * 优先读取缓存，否则向服务器请求所有的版本信息
	 */
	private void loadVersionList() {
		String versionUrl = "http://api.example/appServer/product/allAppVersion?";
		String content = imageCache.getString(versionUrl);
		// The cache is used only when it is present and Wi-Fi is off: a cached copy with Wi-Fi on
		// still leads to a fresh request, and no cache always does.
		if (content != null && !AppUtils.isWifiEnabled2(this)) {
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			showVersions(content);
		} else {
			String versionName = AppUtils.getAppVersionName(this);
			// The request carries the platform and the installed version name.
			controller.getAllAppVersion(app.platform,versionName);
		}
	}
	
	/**
	 * 展示版本列表
	 */
	private void showVersions(String result){
		ArrayList<VersionInfo> versions = new ArrayList<VersionInfo>();
		com.solsadex.constant.AppUtils.printDebug("initAllAppVersionData result",""+result);
		versions = JsonParser.parseVersionList(result);
		// A null or empty parse leaves the previous entries in place; the list is replaced only by
		// a non-empty result.
		if(versions != null && versions.size() >0){
			versionList.clear();
			versionList.addAll(versions);
		}
		if(versionList!= null && versionList.size()>0){
			adapter.notifyDataSetChanged();
		}else{
			// With an empty list there is nothing to show, so the newest_version_tips toast
			// appears and the screen closes.
			Toast.makeText(this, getString(R.string.newest_version_tips), Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	@Override
	public void onResponse(String requestUrl, String result) {
		if (requestUrl.equals("http://api.example/appServer/product/allAppVersion?")) {
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			// On failure, the cached copy is shown if one exists; otherwise the reply text, minus
			// the "RequestFail" marker, appears in a dialog whose button only dismisses it.
			if (result.contains("RequestFail")) {
				String content = imageCache.getString("http://api.example/appServer/product/allAppVersion?");
				if (content == null) {
					result = result.replace("RequestFail", "");
					UiUtils.showMessageToast(
							context,
							context.getString(R.string.tips_title_text),
							result, new VersionRetryClickListener(this));
				} else {
					showVersions(content);
				}
			} else {
				showVersions(result);
				//缓存24H
				String cacheUrl = "http://api.example/appServer/product/allAppVersion?";
				// Caching runs after showVersions, so a successful reply is stored even when it
				// parsed to an empty list and closed the screen.
				imageCache.putString(cacheUrl, result,86400);
			}
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
		PageTracker.onPageStart(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
