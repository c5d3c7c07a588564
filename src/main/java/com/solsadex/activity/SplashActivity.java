/*
 * Splash screen that starts location tracking, fades its layout in and registers for push
 * messages. It also initialises page tracking with automatic tracking turned off, so each activity
 * reports its own resume and pause. SplashAnimationListener receives this activity. openNextPage
 * then opens either the main tabs or the guide screen and removes the splash from the back stack.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import app.image.UserPrefs;
import com.solsadex.R;
import com.solsadex.constant.AppUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import location.LocationHelper;
import stats.PageTracker;

public class SplashActivity extends Activity
{
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		LocationHelper.getInstance(this).startLocation(this);
		View view = getLayoutInflater().inflate(R.layout.activity_splash, null);
		// Fades from 30% to full opacity over 2000 ms.
		AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
		fadeIn.setDuration(2000);
		fadeIn.setAnimationListener(new SplashAnimationListener(this));
		view.setAnimation(fadeIn);
		setContentView(view);
		initPush();
		
		// 页面统计
		PageTracker.init(this);
		PageTracker.setAutoTracking(false);
	}

	/**
	 * 初始化推送
	 */
	private void initPush()
	{
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);
		PushAgent.getInstance(this).onAppStart();
		mPushAgent.enable();
		// The push registration id read at start-up is kept both on the application object and in
		// preferences.
		String device_token = UmengRegistrar.getRegistrationId(this);
		app.userId = device_token;
		UserPrefs.savePushToken(this, device_token);
		AppUtils.printDebug("device_token", "" + device_token);
	}

	/**
	 * 打开下个页面（首页，引导页）
	 */
	final void openNextPage()
	{
		// If the guide has already been shown, the main tabs open with handStart 0; otherwise the
		// guide image screen opens.
		if (UserPrefs.isGuideShown(this))
		{
			Intent intent = new Intent();
			intent.setClass(this, MainTabActivity.class);
			intent.putExtra("handStart", 0);
			startActivity(intent);
		} else
		{
			Intent intent = new Intent();
			intent.setClass(this, AppImgViewsAct.class);
			startActivity(intent);
		}
		// The transition must follow startActivity to apply to it; finish removes the splash so
		// back does not return to it.
		overridePendingTransition(R.anim.splash_push_left_in, R.anim.splash_push_left_out);
		finish();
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
}
