/*
 * Fetches a detail HTML fragment for the id passed in the "buzzId" extra and shows it in a
 * WebView. onCreate shows the loading overlay and calls requestDetail, which asks ApiClient for
 * the data. ApiClient answers through onResponse, which hides the overlay and either shows the
 * error message or wraps the parsed fragment in a page whose style keeps images within the width.
 * That page is then passed to showHtml. The back button and the back key close the screen.
 */
package com.solsadex.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.api.ApiClient;
import app.api.JsonParser;
import app.image.AppUtils;
import app.image.UiUtils;
import callback2.ResultListener;
import com.solsadex.R;
import com.umeng.message.PushAgent;
import stats.PageTracker;

/**
 * HTML加载页面
 * 
 */
public class Supplier_Detail_LinkAct extends App_Base_FrameAct
        implements ResultListener {
    private ImageButton backButton;
    private WebView webView;
    private RelativeLayout rootLayout;
    private LinearLayout loadLayout;
    private ImageView loadImageView;
    private AnimationDrawable loadAnimation;
    private ApiClient loader;
    Html.ImageGetter imageGetter = new SupplierDetailLinkImageGetter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoader();
        // Applies StrictMode for the whole process, not just this screen. The thread policy logs
        // disk reads, disk writes and network access. The VM policy logs leaked SQLite objects and
        // then kills the process.
        enableStrictMode();
        setContentView(R.layout.adv_detail);

        backButton = setLeftImageButton(this);
        setTitle(getString(R.string.buzz_detail_title_text));
        hideRightButton();

        loadLayout = (LinearLayout) findViewById(R.id.avd_detail_load_layout);
        loadImageView = (ImageView) findViewById(R.id.avd_detail_load_imageView);
        loadLayout.setVisibility(View.VISIBLE);
        loadAnimation = (AnimationDrawable) loadImageView.getDrawable();
        AppUtils.startDrawableAnimation(loadAnimation);

        Intent intent = getIntent();
        String id = intent.getStringExtra("buzzId");

        requestDetail(id);
        // onResponse writes into webView through showHtml, so webView must be assigned before the
        // response is handled.
        webView = (WebView) findViewById(R.id.detail_html_textview);

        PushAgent.getInstance(this).onAppStart();
    }

    private void initLoader() {
        loader = new ApiClient(this, this, rootLayout);
    }

    public static void enableStrictMode() {
        /*
         * 检测硬盘读写超时，手动设置或者有助于发现潜在的问题。
         */

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                .build());
    }

    @Override
    public void onClick(View v) {

        // Only the back button is handled; other clicks do nothing.
        if (v.getId() == backButton.getId()) {
            finish();
        }
    }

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
        // 页面统计
        PageTracker.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面统计
        PageTracker.onPagePause(this);
    }

    /**
     * 请求网络
     * 
     * @param id
     */
    private void requestDetail(String id) {

        loader.getBuzzDetailLink(id);

    }

    private void showHtml(String htmlStr) {
        // The page is loaded from a string with no base URL, so relative links and images in the
        // fragment have nothing to resolve against.
        webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript is enabled and a default WebChromeClient is installed, so scripts inside the
        // fragment can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Density: 240 160 120
        int density = getResources().getDisplayMetrics().densityDpi;
        // Only exact densities are matched: 240 dpi gives FAR and 160 dpi gives MEDIUM. Every
        // other value, such as 120, 320 or 480, falls through to CLOSE.
        if (density == 240) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == 160) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
    }

    @Override
    public void onResponse(String requestKey, String data) {
        loadLayout.setVisibility(View.GONE);
        AppUtils.stopDrawableAnimation(loadAnimation);

        // Responses under any other key are ignored, although the overlay has already been hidden.
        if (requestKey.equals("http://api.example/appServer/buzz/detailLink?")) {
            // "RequestFail" marks a failure. The rest of the text is shown with
            // SupplierDetailLinkClickListener, and the screen stays open.
            if (data.contains("RequestFail")) {
                String mess = data.replace("RequestFail", "");
                UiUtils.showMessageToast(Supplier_Detail_LinkAct.this,
                        getString(R.string.tips_title_text), mess,
                        new SupplierDetailLinkClickListener(this));
            } else {
                String htmlStr = JsonParser.getBuzzDetail(data);
                com.solsadex.constant.AppUtils.printDebug("htmlStr", "" + htmlStr);
                // The max-width:100% rule on img scales wide images down to the view width instead
                // of forcing horizontal scrolling.
                String head = "<html><head><style>img{max-width:100%;font-size:12px;line-height:5px;}</style></head>";
                String content = head + "<body style='margin:5px;padding:5px;'>"
                        + htmlStr + "</body></html>";
                showHtml(content);
            }
        }
    }

    /**
     * Loads every clicked link inside the same WebView; returning true tells the WebView the load
     * has been handled.
     */
    private static class LinkOverrideClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
