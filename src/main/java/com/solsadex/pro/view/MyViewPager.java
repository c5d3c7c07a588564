/*
 * ViewPager that never handles or intercepts touch events, so swipes do not reach its paging logic
 * and pages change only through calls such as setCurrentItem.
 */
package com.solsadex.pro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

  private boolean scrollEnabled = true;
  private Context context;
  
  public MyViewPager(Context context) {
    super(context);
    this.context = context;
}

public MyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
}

  
  public void setScrollEnabled(boolean enabled) {    
      scrollEnabled = enabled;    
  }
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Returning false on the down event also means the rest of that gesture is not delivered here.
    return false;
  }
  

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return false;
  }


}
