/*
 * Row of page dots: initDots builds one dot per page in a fresh inner row and draws the current
 * one as selected. selectDot redraws all dots so only the given index looks selected.
 */
package com.solsadex.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsadex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动点
 * 
 */
public class ScrollPoints extends LinearLayout {

  private List<ImageView> dots = new ArrayList<ImageView>();

  private LinearLayout container;

  public interface OnDotSelectedListener {
    void onDotSelected(int index);
  }

  public ScrollPoints(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void initDots(Context context, int size, int current) {
    container = new LinearLayout(context);

    dots.clear();

    ImageView iv;
    for (int i = 0; i < size; i++) {
      iv = new ImageView(context);
      iv.setPadding(5, 5, 5, 5);
      if (i == current) {
        iv.setImageResource(R.drawable.slide_pot_selected);
      } else {
        iv.setImageResource(R.drawable.slide_pot_unselected);
      }
      dots.add(iv);
      container.addView(iv);
    }
    // Each call adds another inner row; the dots list covers only the newest one.
    addView(container);
  }
  
  public void addDot(Context context, int current) {
    // With 3 dots, current 4 appends one dot and current 3 appends none. initDots must run first,
    // and the new dot stays blank until selectDot runs.
    if(current > dots.size()){
      ImageView iv = new ImageView(context);
      iv.setPadding(5, 5, 5, 5);
      dots.add(iv);
      container.addView(iv);
    }
  }
  
  public void selectDot(int current) {
    ImageView iv;
    for (int i = 0; i < dots.size(); i++) {
      iv = dots.get(i);
      
      if (i == current) {
        iv.setImageResource(R.drawable.slide_pot_selected);
      } else {
        iv.setImageResource(R.drawable.slide_pot_unselected);
      }
    }
  }
}
