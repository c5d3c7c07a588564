/*
 * Of the three animation callbacks only the end one acts, calling openNextPage on the activity; if
 * the animation never ends, no next page is opened.
 */
package com.solsadex.activity;

import android.view.animation.Animation;

/**
 * 启动页淡入结束后打开下一页
 */
class SplashAnimationListener implements Animation.AnimationListener
{
	private final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.openNextPage();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
