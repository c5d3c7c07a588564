/*
 * Screen that shows an about-us HTML page in a WebView, taken either from ImageCache or from the
 * server. onCreate gets the cache, builds the ApiClient with this activity as its ResultListener,
 * inflates the layout with a running load animation, and then calls loadContent. loadContent
 * either renders the cached string at once or starts ApiClient.getAboutUs. The reply arrives in
 * onResponse, which stops the animation and renders the data. On failure it falls back to the
 * cache, or shows an error with a retry listener when nothing is cached. All three places use the
 * same URL string as the cache key.
 */
package com.solsadex.box;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.umeng.message.PushAgent;

import app.api.ApiClient;
import app.api.JsonParser;
import cache.ImageCache;
import callback2.ResultListener;
import stats.PageTracker;
import app.image.AppUtils;
import app.image.UiUtils;

public class AboutMeActivity extends App_Base_FrameAct implements ResultListener{
	private RelativeLayout rootLayout;
	private BackClickListener backListener;
	private ImageButton titleButton, backButton;
	private ApiClient dataLoader;
	private ImageCache cache;
	private WebView webView;
	private LinearLayout loadLayout;
	private ImageView loadImageView;
	private AnimationDrawable loadAnimation;

	Html.ImageGetter imageGetter = new AboutMeImageGetter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cache must exist before loadContent reads it, and initView must run before
		// loadContent, because loadContent touches loadLayout, loadAnimation and webView.
		cache = ImageCache.getInstance(this);
		initDataLoader();
		initView();
		loadContent();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initDataLoader() {
		dataLoader = new ApiClient(this, this, rootLayout);
	}

	private void initView() {

		backListener = new BackClickListener();
		setContentView(R.layout.about_me);

		loadLayout = (LinearLayout) findViewById(R.id.about_me_load_layout);
		loadImageView = (ImageView) findViewById(R.id.about_me_load_imageView);
		loadLayout.setVisibility(View.VISIBLE);
		// The load image's drawable is cast to AnimationDrawable, so the layout must give that
		// ImageView an animation-list drawable or this cast throws.
		loadAnimation = (AnimationDrawable) loadImageView.getDrawable();
		AppUtils.startDrawableAnimation(loadAnimation);
		webView = (WebView) this.findViewById(R.id.about_me_html_textview);

		backListener = new BackClickListener();
		// The title and left buttons share backListener, but only a click whose view id equals
		// backButton's id finishes the screen.
		titleButton = setTitleWithoutArrowAlt(getString(R.string.about_me_text_con), backListener);
		hideRightButton();
		backButton = this.setLeftImageButton(backListener);
	}

	/**
	 * Thread violations (disk reads, disk writes, network) are only logged. A leaked SQLite object
	 * also kills the process because of penaltyDeath.
	 */
	public void enableStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Returning false for every key reports no key as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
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

	/**
	 * JsonParser.getAboutUs pulls the page body out of the raw response, and the body is wrapped
	 * in an HTML shell with inline style. The WebView settings are applied after the load call.
	 */
	private void showHtml(String data) {
		String aboutUs = JsonParser.getAboutUs(data);
		webView.loadDataWithBaseURL(null, "<html><head><style>img{max-width:100%%;font-size:12px;line-height:5px;}</style></head><body style='margin:5px;padding:5px;'>" + aboutUs + "</body></html>", "text/html", "utf-8", null);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Screen density picks the default zoom. For example, 240 dpi (DENSITY_HIGH) gives FAR,
		// 160 dpi gives MEDIUM, and any other value, such as 320 dpi, gives CLOSE.
		int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
		if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
	}

	private void loadContent() {
		// Show the cached page if there is one, otherwise request it
		String cacheData = cache.getString("http://api.example/appServer/profit/aboutUs?");
		// The cached page is used only when it exists and isWifiEnabled2 returns false. Otherwise
		// a request is made and the load animation stays visible until onResponse.
		if (cacheData != null && !AppUtils.isWifiEnabled2(this)) {
				loadLayout.setVisibility(View.GONE);
				AppUtils.stopDrawableAnimation(loadAnimation);
				showHtml(cacheData);
		} else {
			dataLoader.getAboutUs();
		}
	}
	@Override
	public void onResponse(String url, String data) {
		// Replies for any other URL are ignored and leave the loader as it is.
		if (url.equals("http://api.example/appServer/profit/aboutUs?")) {
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			// Failed requests carry a "RequestFail" marker in front of the error text
			if (data.contains("RequestFail")) {
				String cacheData = cache.getString("http://api.example/appServer/profit/aboutUs?");
				if (cacheData == null) {
					String err = data.replace("RequestFail", "");
					UiUtils.showMessageToast(this, getString(R.string.tips_title_text), err, new AboutMeRetryClickListener(this));
				} else {
					showHtml(cacheData);
				}
			} else {
				showHtml(data);
				// A good reply is stored under the same key that loadContent and the failure path
				// read, with 86400 as its lifetime argument.
				cache.putString("http://api.example/appServer/profit/aboutUs?", data, 86400);
			}
		}
	}

	public class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == backButton.getId()) {
				finish();
			}
		}
	}
}
