/*
 * Shows the registration agreement in a WebView. loadAgreement uses a cached response when there
 * is one and otherwise requests it; either way showHtml extracts the agreement through
 * JsonParser.getRegAgreement, wraps it in a small HTML page and loads it. A failed request falls
 * back to the cached copy and shows a message dialog only when none exists; a successful reply is
 * cached for a day. Strict mode is switched on in onCreate before anything is loaded.
 */
package com.solsadex.registlogin;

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
import android.widget.RelativeLayout;

import app.api.ApiClient;
import app.api.JsonParser;
import cache.ImageCache;
import app.image.UiUtils;
import callback2.ResultListener;
import stats.PageTracker;

import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.umeng.message.PushAgent;

public class UserProtocolActivity extends App_Base_FrameAct implements ResultListener {

    private ApiClient presenter;
    private UserProtocolClickListener clickListener;
    private ImageCache cache;
    private RelativeLayout rootLayout;
    private WebView webView;
    private ImageButton titleButton;

    private ImageButton backButton;
    Html.ImageGetter imageGetter = new UserProtocolImageGetter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache must exist before loadAgreement reads it.
        this.cache = ImageCache.getInstance(this);
        // The thread policy logs disk and network access on this thread, and the VM policy kills
        // the process when a leaked SQLite object is detected.
        this.enableStrictMode();
        this.initPresenter();
        this.initViews();
        // Runs after initViews because showHtml writes into webView.
        this.loadAgreement();
        PushAgent.getInstance(this).onAppStart();
    }

    private void initPresenter() {
        this.presenter = new ApiClient(this, this, rootLayout);
    }

    // ============================布局和初始化数据==============================

    private void initViews() {
        clickListener = new UserProtocolClickListener();
        this.setContentView(R.layout.user_protocol);

        webView = (WebView) this.findViewById(R.id.user_protocol_html_textview);
        clickListener = new UserProtocolClickListener();
        // The title button shares clickListener, but onClick only acts on the back button's ID, so
        // clicks on the title do nothing.
        this.titleButton = this.setTitleWithoutArrowAlt(this.getString(R.string.user_protocol_text_con), clickListener);
        this.hideRightButton();
        this.backButton = this.setLeftImageButton(clickListener);
    }

    public void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
    }

    public class UserProtocolClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == backButton.getId()) {
                UserProtocolActivity.this.finish();
            }
        }

    }

    // 物理返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes; every key returns false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserProtocolActivity.this.finish();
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

    private void showHtml(String responseStr) {
        // The agreement text is pulled out of the raw JSON response here, which is why the cache
        // holds the response rather than the HTML.
        String agreementText = JsonParser.getRegAgreement(responseStr);
        // The agreement text is placed into the body as is, inside a page with 5px margin and
        // padding.
        String agreement = "<html><head><style>img{max-width:100%%;font-size:12px;line-height:5px;}</style></head><body style='margin:5px;padding:5px;'>"
                + agreementText + "</body></html>";
        // Loaded with no base URL as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, agreement, "text/html", "utf-8",
                null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Zoom follows screen density: high density gets FAR, medium gets MEDIUM and all others,
        // such as a 320 dpi screen, get CLOSE.
        int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            // 1.5
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            // 1.0
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
    }

    private void loadAgreement() {
        // The request URL is the cache key; null means nothing usable is cached, so a network
        // request is made.
        String responseStr = cache.getString("http://api.example/appServer/profit/userRegAgreement?");
        if (responseStr == null ) {
            // The reply is handled in onResponse, which also fills the cache.
            presenter.getUserAgreement();
        } else {
            showHtml(responseStr);
        }
    }

    @Override
    public void onResponse(String url, String response) {
        // Only the agreement URL is handled; replies from other URLs are ignored.
        if (url.equals("http://api.example/appServer/profit/userRegAgreement?")) {
            if (response.contains("RequestFail")) {
                // On failure a cached copy, if any, is shown instead of an error.
                String responseStr = cache.getString("http://api.example/appServer/profit/userRegAgreement?");
                if (responseStr == null) {
                    String message = response.replace("RequestFail", "");
                    UiUtils.showMessageToast(UserProtocolActivity.this, UserProtocolActivity.this
                            .getString(R.string.tips_title_text), message,
                            new UserProtocolBackClick(this));
                } else {
                    showHtml(responseStr);
                }
            } else {
                // The raw response is shown and then stored under the same key that loadAgreement
                // reads.
                this.showHtml(response);
                // 缓存一天（秒）
                cache.putString("http://api.example/appServer/profit/userRegAgreement?", response, 86400);
            }
        }
    }

}
