/*
 * Measures with an effectively unbounded AT_MOST height, so the grid takes the height of all its
 * rows.
 */
package com.solsadex.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that measures to its full content height.
 */
public class MyGridView extends GridView {

  public MyGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int ws, int hs) {
    // Shifted by two because a MeasureSpec keeps its mode in the top two bits.
    int expand = View.MeasureSpec.makeMeasureSpec(
        Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
    super.onMeasure(ws, expand);
    
  }
}
