/*
 * Shows a full-screen help guide that steps through the helpImages drawables inside a ViewFlipper.
 * The activity is its own GestureDetector listener, and every touch is fed to the detector.
 * Vertical flings and single taps move between pages. currentPage mirrors the flipper's displayed
 * child and is held within 0 to pageCount-1, so the guide stops at the first and last pages
 * instead of wrapping. The back image hands its clicks to ProgressHelpFlipperClickListener.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.solsadex.R;
import com.umeng.message.PushAgent;

import stats.PageTracker;

/**
 * 流程引导说明界面
 */
public class ProgressHelpFlipperAct extends Activity implements
		GestureDetector.OnGestureListener {

	// gesture detecor
	private GestureDetector gestureDetector;
	// 当前页码
	private int currentPage = 0;
	private int pendingOffset = 0;

	// flipper控件
	private ViewFlipper flipper;

	private Context context;
	private ImageView backBtn;

	// 页面数量
	private int pageCount = 4;

	// 图片列表
	private int[] helpImages = new int[] { R.drawable.help_flipper_0,
			R.drawable.help_flipper_1, R.drawable.help_flipper_2,
			R.drawable.help_flipper_3 };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_flipper_layout);
		initViews();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initViews() {
		pendingOffset = 0;
		// 创建手势监听窗口
		gestureDetector = new GestureDetector(this);
		// 初始化view flipper
		flipper = (ViewFlipper) this.findViewById(R.id.viewFlipper11);
		// The flipper is still empty here, so currentPage must be 0 for the count to match the
		// first image added below.
		flipper.setDisplayedChild(currentPage);
		int imageCount = helpImages.length;
		// The real page count is the array length, overwriting the default of 4. Adding a drawable
		// to helpImages adds a page with no other change.
		pageCount = imageCount;

		// Children are added in array order, so helpImages[i] is page i; FIT_XY stretches each
		// image to fill the flipper.
		for (int i = 0; i < helpImages.length; i++) {
			ImageView image = new ImageView(this);
			image.setImageResource(helpImages[i]);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			flipper.addView(image, new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT));
		}

		backBtn = (ImageView) this.findViewById(R.id.help_back_btn);
		backBtn.setOnClickListener(new ProgressHelpFlipperClickListener(this));
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the detector, so page changes happen only through its
		// callbacks.
		return gestureDetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) {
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

	private void showNextPage() {
		this.flipper.setInAnimation(this.enterFromRight());
		this.flipper.setOutAnimation(this.exitToLeft());
		flipper.showNext();
		currentPage = currentPage + 1;
		if (currentPage > pageCount - 1) {
			currentPage = 0;
		}
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// An upward swipe of more than 50 pixels moves to the next page. For example, a swipe from
		// y=800 up to y=600 gives -200 and advances. Any vertical movement between -50 and 50
		// changes nothing.
		if (e2.getY() - e1.getY() < -50) {
			Animation in = AnimationUtils.loadAnimation(this,
					R.anim.help_push_down_in);
			Animation out = AnimationUtils.loadAnimation(this,
					R.anim.help_push_down_out);
			this.flipper.setInAnimation(in);
			this.flipper.setOutAnimation(out);
			// On the last page (index 3 of 4), nothing advances and currentPage is unchanged,
			// though the animations are still set.
			if (currentPage < pageCount - 1) {
				flipper.showNext();
				currentPage = currentPage + 1;
			}
			pendingOffset = 0;
		} else if (e2.getY() - e1.getY() > 50) {
			Animation in = AnimationUtils.loadAnimation(this,
					R.anim.help_push_up_in);
			Animation out = AnimationUtils.loadAnimation(this,
					R.anim.help_push_up_out);
			this.flipper.setInAnimation(in);
			this.flipper.setOutAnimation(out);
			if (currentPage > 0) {
				flipper.showPrevious();
				currentPage = currentPage - 1;
			}
			pendingOffset = 0;
		}
		// Returns true for every fling, including ones too short to change the page.
		return true;
	}

	private Animation enterFromBottom() {
		TranslateAnimation translateAnima = new TranslateAnimation(0.0f, 0.0f,
				1920.0f, 0.0f);
		AlphaAnimation alphaAnima = new AlphaAnimation(0.5f, 1.0f);
		AnimationSet animaSet = new AnimationSet(true);
		animaSet.addAnimation(translateAnima);
		animaSet.addAnimation(alphaAnima);
		animaSet.setDuration(800);
		return animaSet;
	}

	private Animation exitToTop() {
		TranslateAnimation translateAnima = new TranslateAnimation(0.0f, 0.0f,
				0.0f, -1920.0f);
		AlphaAnimation alphaAnima = new AlphaAnimation(1.0f, 0.5f);
		AnimationSet animaSet = new AnimationSet(true);
		animaSet.addAnimation(translateAnima);
		animaSet.addAnimation(alphaAnima);
		animaSet.setDuration(800);
		return animaSet;
	}

	private Animation enterFromTop() {
		TranslateAnimation translateAnima = new TranslateAnimation(0.0f, 0.0f,
				-1920.0f, 0.0f);
		AlphaAnimation alphaAnima = new AlphaAnimation(0.5f, 1.0f);
		AnimationSet animaSet = new AnimationSet(true);
		animaSet.addAnimation(translateAnima);
		animaSet.addAnimation(alphaAnima);
		animaSet.setDuration(800);
		return animaSet;
	}

	private Animation exitToBottom() {
		TranslateAnimation translateAnima = new TranslateAnimation(0.0f, 0.0f,
				0.0f, 1920.0f);
		AlphaAnimation alphaAnima = new AlphaAnimation(1.0f, 0.5f);
		AnimationSet animaSet = new AnimationSet(true);
		animaSet.addAnimation(translateAnima);
		animaSet.addAnimation(alphaAnima);
		animaSet.setDuration(800);
		return animaSet;
	}

	// 定义从右侧进入的动画效果
	private Animation enterFromRight() {
		TranslateAnimation translateAnima = new TranslateAnimation(1080.0f,
				0.0f, 0.0f, 0.0f);
		AlphaAnimation alphaAnima = new AlphaAnimation(0.1f, 1.0f);
		AnimationSet animaSet = new AnimationSet(true);
		animaSet.addAnimation(translateAnima);
		animaSet.addAnimation(alphaAnima);
		animaSet.setDuration(500);
		return animaSet;
	}

	// 定义从左侧退出的动画效果
	private Animation exitToLeft() {
		TranslateAnimation translateAnima = new TranslateAnimation(0.0f,
				-1080.0f, 0.0f, 0.0f);
		AlphaAnimation alphaAnima = new AlphaAnimation(1.0f, 0.1f);
		AnimationSet animaSet = new AnimationSet(true);
		animaSet.addAnimation(translateAnima);
		animaSet.addAnimation(alphaAnima);
		animaSet.setDuration(500);
		return animaSet;
	}

	// 定义从左侧进入的动画效果
	private Animation enterFromLeft() {
		TranslateAnimation translateAnima = new TranslateAnimation(-1080.0f,
				0.0f, 0.0f, 0.0f);
		AlphaAnimation alphaAnima = new AlphaAnimation(0.1f, 1.0f);
		AnimationSet animaSet = new AnimationSet(true);
		animaSet.addAnimation(translateAnima);
		animaSet.addAnimation(alphaAnima);
		animaSet.setDuration(500);
		return animaSet;
	}

	// 定义从右侧退出的动画效果
	private Animation exitToRight() {
		TranslateAnimation translateAnima = new TranslateAnimation(0.0f,
				1080.0f, 0.0f, 0.0f);
		AlphaAnimation alphaAnima = new AlphaAnimation(1.0f, 0.1f);
		AnimationSet animaSet = new AnimationSet(true);
		animaSet.addAnimation(translateAnima);
		animaSet.addAnimation(alphaAnima);
		animaSet.setDuration(500);
		return animaSet;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		if (flipper != null) {
			// A tap moves forward just like an upward fling and likewise stops at the last page.
			// The method returns false whether or not the page changed.
			if(currentPage < pageCount - 1){
				Animation in = AnimationUtils.loadAnimation(this,
						R.anim.help_push_down_in);
				Animation out = AnimationUtils.loadAnimation(this,
						R.anim.help_push_down_out);
				this.flipper.setInAnimation(in);
				this.flipper.setOutAnimation(out);
				flipper.showNext();
				currentPage = currentPage + 1;
			}
		}
		return false;
	}
}
