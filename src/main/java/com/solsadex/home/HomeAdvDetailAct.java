/*
 * Advertisement detail screen. onCreate shows a loading animation and requests the detail for the
 * intent's avdListID. onResponse stops the animation, then either shows the failure message in a
 * dialog or loads the first parsed detail's content into the web view. The content is wrapped in
 * the HTML head and tail first. ApiClient calls back into this activity as its ResultListener.
 */
package com.solsadex.home;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.api.ApiClient;
import app.api.JsonParser;
import app.image.AppUtils;
import app.image.UiUtils;
import callback2.ResultListener;
import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.constant.RequestKeys;
import com.umeng.message.PushAgent;
import model.AdvDetail;
import stats.PageTracker;

import java.util.ArrayList;

/**
 * 首页广告详情：按 avdListID 请求广告内容并显示其HTML
 */
public class HomeAdvDetailAct extends App_Base_FrameAct
        implements ResultListener {
    private ImageButton backButton;
    private WebView webView;
    private LinearLayout loadLayout;
    private AnimationDrawable loadAnimation;
    private ApiClient loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adv_detail);

        backButton = setLeftImageButton(this);
        setTitle(getString(R.string.adv_detail_title_text));
        hideRightButton();

        loadLayout = (LinearLayout) findViewById(R.id.avd_detail_load_layout);
        ImageView loadImageView = (ImageView) findViewById(R.id.avd_detail_load_imageView);
        loadLayout.setVisibility(View.VISIBLE);
        // The cast holds only if the layout's image view carries an AnimationDrawable.
        loadAnimation = (AnimationDrawable) loadImageView.getDrawable();
        AppUtils.startDrawableAnimation(loadAnimation);
        webView = (WebView) findViewById(R.id.detail_html_textview);

        loader = new ApiClient(this, this, null);
        // A missing avdListID extra is passed on as null.
        loader.getAdvDetail(getIntent().getStringExtra("avdListID"));

        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still hands the key to the base class, returning its
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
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
    public void onResponse(String url, String data) {
        // The loading indicator is removed for both outcomes.
        loadLayout.setVisibility(View.GONE);
        AppUtils.stopDrawableAnimation(loadAnimation);

        if (data.contains("RequestFail")) {
            String message = data.replace("RequestFail", "");
            UiUtils.showMessageToast(this, getString(R.string.tips_title_text), message,
                    new HomeAdvDetailClickListener(this));
        } else {
            ArrayList<AdvDetail> details = JsonParser.parseAdvDetail(data);
            // Only the first detail is ever used; an empty parse result loads just the head and
            // tail.
            String content = details.isEmpty() ? "" : details.get(0).getAdvContext();
            // HTML_HEAD 中的 %% 是格式串写法，经 String.format 得到 %
            String html = String.format(RequestKeys.HTML_HEAD) + content + RequestKeys.HTML_TAIL;
            // Loaded as UTF-8 HTML with no base URL and no history URL.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }
}
