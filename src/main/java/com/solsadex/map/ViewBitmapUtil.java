/*
 * Rendering helper with one static method that turns a view into a bitmap by running the measure,
 * layout and draw passes itself.
 */
package com.solsadex.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view that is not attached to a window (a map popup) into a bitmap.
 */
public class ViewBitmapUtil {

  /**
   * Measures the view at its wanted size, lays it out at that size and draws it. A view that
   * measures empty gives a 1x1 bitmap.
   */
  public static Bitmap getBitmapFromView(View view) {
    // UNSPECIFIED with size 0 lets the view report its own preferred size; a 120x40 popup measures
    // 120x40.
    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // A width or height of 0 would make createBitmap throw, hence the floor of 1.
    int width = Math.max(1, view.getMeasuredWidth());
    int height = Math.max(1, view.getMeasuredHeight());
    view.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);
    return bitmap;
  }

}
