/*
 * List view that can leave touches to one excluded view. When a gesture lands inside that view's
 * bounds, the list declines to intercept it, and the touched child keeps the whole gesture.
 */
package com.solsadex.constant;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

	private View excludedView;		// excluded view
	OnTouchListener touchListener;


	public void setExcludedView(View excludedView) {
		this.excludedView = excludedView;
	}

	public MyListView(Context context) {
		super(context);
	}
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor, the one used for inflation from XML, removes the fading edge; the
		// other two keep the default.
		setFadingEdgeLength(0);	//去掉边缘渐隐效果
	}
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	@Override  
	public void onTouchModeChanged(boolean isInTouchMode) {  
	    super.onTouchModeChanged(isInTouchMode);  
	}



	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no excluded view set, every event goes to the normal ListView interception.
		if (excludedView != null) {
			// 排除视图所占的矩形

			Rect rect = new Rect(excludedView.getLeft(), excludedView.getTop(),
					excludedView.getRight(), excludedView.getBottom());
			if (rect.contains((int) ev.getX(), (int) ev.getY()))
				return false;
		}

		return super.onInterceptTouchEvent(ev);
	}
}
