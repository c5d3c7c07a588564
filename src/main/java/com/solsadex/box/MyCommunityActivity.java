package com.solsadex.box;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.image.AppUtils;
import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.umeng.message.PushAgent;
import stats.PageTracker;

public class MyCommunityActivity extends App_Base_FrameAct implements View.OnClickListener {
	LinearLayout                 loadLayout;
    private ImageButton          backButton;
    private final String communityUrl = "http://m.wsq.qq.com/COMMUNITY_ID";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		PushAgent mPushAgent = PushAgent.getInstance(this);
    	mPushAgent.onAppStart();
	}
	private void initViews() {
		setContentView(R.layout.my_community_layout);
		setTitle("我的社区");
		hideRightButton();
		backButton = setLeftImageButton(this);
		loadLayout = (LinearLayout)findViewById(R.id.my_community_load_layout);
		loadImage = (ImageView)findViewById(R.id.my_community_load_imageView);
		loadLayout.setVisibility(View.VISIBLE);
		loadAnimation = (AnimationDrawable)loadImage.getDrawable();
		AppUtils.startDrawableAnimation(loadAnimation);
		initWebView();
	}
    private ImageView            loadImage;
    AnimationDrawable     loadAnimation;
    private void initWebView() {
    	WebView view = (WebView)findViewById(R.id.my_community_webview);
    	WebSettings settings = view.getSettings();
    	settings.setJavaScriptEnabled(true);
    	view.setWebViewClient(new MyCommunityWebViewClient(this));
    	view.loadUrl(config.ApiUrls.route(communityUrl));
	}
    @Override
    public void onClick(View v) {
       super.onClick(v);
       if(v.getId() == backButton.getId()) {	  
		  finish();
	   }
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
        } else {
        	return super.onKeyDown(keyCode, event);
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
	
	private static class CommunityWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
