/*
 * Keeps a loading animation going by starting the same animation again from onAnimationEnd for as
 * long as its view is still shown.
 */
package app.image;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 加载动画结束后，视图仍在显示时重新开始，使加载图标持续转动
 */
class LoadingAnimationListener implements Animation.AnimationListener {
	private final ImageView imageView;
	private final Animation animation;

	LoadingAnimationListener(ImageView imageView, Animation animation) {
		this.imageView = imageView;
		this.animation = animation;
	}

	@Override
	public void onAnimationStart(Animation anim) {
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// The identity check ignores other animations on the view; once the view is hidden the
		// loop stops and nothing here restarts it.
		if (anim == animation && imageView != null && imageView.isShown()) {
			imageView.startAnimation(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}
}
