/*
 * Grid view that measures itself tall enough for all its rows and can swallow drag moves while
 * locked.
 */
package com.solsadex.constant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {
	private boolean scrollLocked=false;
	
	public MyGridView(Context context) {
		super(context);
	}
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While locked, move events are consumed here and never reach the grid or its children;
		// down and up still pass, so taps work.
		if(scrollLocked&&ev.getAction()==MotionEvent.ACTION_MOVE){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void setScrollLocked(boolean scorllLocked) {
		this.scrollLocked = scorllLocked;
	}
	
	@Override
	protected void onMeasure(int width, int height) { 
		// Integer.MAX_VALUE >> 2 = 536,870,911 is the largest size a MeasureSpec can hold, so with
		// AT_MOST the grid takes its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec( 
		Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(width, expandSpec); 
	}
}
