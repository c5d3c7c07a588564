/*
 * Shares horizontal drags between panning the selected ZoomImageView and scrolling the gallery.
 * onScroll pans only while the scaled image exceeds the screen on some axis and still extends past
 * the screen edge in the drag direction. onFling turns every fling into one D-pad step.
 * onTouchEvent feeds a double-tap GestureDetector and notes when a second finger goes down. On
 * finger-up it springs the image back vertically and undoes zooming below the minimum scale.
 */
package com.solsadex.pro.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import app.image.AppUtils;
import app.util.Logger;

/**
 * A zoomed ZoomImageView pans inside itself until its edge meets the screen edge; after that the
 * gallery scrolls. A fling always moves one item.
 */
public class MyGallery extends Gallery {

  public MyGallery(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    gestureDetector = new GestureDetector(new DoubleTapListener());
  }

  public MyGallery(Context context) {
    super(context);
    gestureDetector = new GestureDetector(new DoubleTapListener());
  }

  /**
   * Refreshed from getSelectedView on each scroll, finger-up and double tap.
   */
  ZoomImageView zoomView;
  /**
   * While true, a drag that would otherwise pan the zoomed image does nothing.
   */
  private boolean multiTouch = false;
  public MyGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Only this constructor sets up the touch listener.
    gestureDetector = new GestureDetector(new DoubleTapListener());
    setOnTouchListener(new GalleryTouchListener(this));
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {

    View v = getSelectedView();
    if (v instanceof ZoomImageView) {
      zoomView = (ZoomImageView) v;
      //获取image的实时缩放比例      
      float[] values = new float[9];   
      zoomView.getImageMatrix().getValues(values);
     
      // Scaled size, e.g. an 800 px wide image at scale 1.5 spans 1200 px; if the image fits on
      // both axes, the gallery scrolls as usual.
      float w = zoomView.getScale() * zoomView.getImageWidth();
      float h = zoomView.getScale() * zoomView.getImageHeight();
      
      if ((int)w <= AppUtils.screenWidth && (int)h <= AppUtils.screenHeight) {
        super.onScroll(e1, e2, distanceX, distanceY);
      } else {
        // Right edge on screen: the x-translation plus the scaled width. A positive distanceX is a
        // leftward drag, which reveals more of the right side.
        float right = values[Matrix.MTRANS_X] + w;
        Rect rect = new Rect();
        zoomView.getGlobalVisibleRect(rect);
        if (distanceX > 0) {
          if (rect.left > 0) {
            super.onScroll(e1, e2, distanceX, distanceY);
          } else if (right < AppUtils.screenWidth) {
            
            super.onScroll(e1, e2, distanceX, distanceY);
            
          } else if (!multiTouch) {

            Logger.info("test", "getRight:" + right + "  dis: "
                + distanceX);
            // Pans only if the right edge stays at or past the screen edge: right 1100, distance
            // 30 and screen 1080 give 1070, so the gallery scrolls instead.
            if (right - distanceX >= AppUtils.screenWidth) {
              zoomView.translate(-distanceX, -distanceY);
            } else {
              super.onScroll(e1, e2, distanceX, distanceY);
            }
          }
        } else if (distanceX < 0) {
          if (rect.right < AppUtils.screenWidth) {
            super.onScroll(e1, e2, distanceX, distanceY);
          } else if (values[Matrix.MTRANS_X] > 0) {

            super.onScroll(e1, e2, distanceX, distanceY);
          } else if (!multiTouch) {
            // A rightward drag pans only while the left edge stays at or left of x 0: translation
            // -50 and distance -30 give 50 - 30 = 20, so the image pans.
            if (-values[Matrix.MTRANS_X] + distanceX >= 0) {
              zoomView.translate(-distanceX, -distanceY);
            } else {
              super.onScroll(e1, e2, distanceX, distanceY);

            }
          }
        }
      }
    } else {
      super.onScroll(e1, e2, distanceX, distanceY);
    }
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {
    int keyCode;
    if (isRightward(e1, e2)) {
      keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
    } else {
      keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
    }
    // The event argument is null; DPAD_LEFT selects the previous item after a rightward fling, and
    // DPAD_RIGHT the next one otherwise, whatever the velocity.
    onKeyDown(keyCode, null);
    return true;
  }

  private boolean isRightward(MotionEvent e1, MotionEvent e2) {
    // Equal x values count as leftward.
    return e2.getX() > e1.getX();
  }

  private GestureDetector gestureDetector;
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    gestureDetector.onTouchEvent(event);

    switch(event.getAction()){
    case MotionEvent.ACTION_POINTER_2_DOWN:
      multiTouch = true;
      break;
    case MotionEvent.ACTION_UP:
      View v = getSelectedView();
      if (v instanceof ZoomImageView) {
        zoomView = (ZoomImageView) v;
        float w = zoomView.getScale() * zoomView.getImageWidth();
        float h = zoomView.getScale() * zoomView.getImageHeight();
        float[] values = new float[9];   
        zoomView.getImageMatrix().getValues(values);
        float top = values[Matrix.MTRANS_Y];
        float bottom = top + h;
        //最后加上回弹效果
        if((int)h > AppUtils.screenHeight){
          if(top > 0){
            zoomView.translateYAnimated(-top,200);
          }
          Logger.info("test", "bottom:" + bottom);
          if(bottom < AppUtils.screenHeight){
            zoomView.translateYAnimated(AppUtils.screenHeight - bottom, 200);
          }
        } else {
          // Shorter than the screen: the image is moved back only when it is clipped at one edge
          // while clear of the other.
          if(top < 0 && bottom < AppUtils.screenHeight){
            zoomView.translateYAnimated(-top, 200);
          }
          Logger.info("test", "bottom:" + bottom);
          if(bottom > AppUtils.screenHeight && top > 0){
            zoomView.translateYAnimated(AppUtils.screenHeight - bottom, 200);
          }
        }
        
        if(zoomView.getScale() < zoomView.getMinScale()){
          zoomView.zoomTo(zoomView.getMinScale(), AppUtils.screenWidth / 2, AppUtils.screenHeight / 2, 200);
        }
      }
      multiTouch = false;
      break;
    }
    return super.onTouchEvent(event);
  }

  private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    public boolean onDoubleTap(MotionEvent e) {

      View v = getSelectedView();
      if (v instanceof ZoomImageView) {
        zoomView = (ZoomImageView) v;
        // Above the minimum scale it zooms out to the minimum, otherwise to scale 1, both about
        // the screen centre.
        if(zoomView.getScale() > zoomView.getMinScale()){
          zoomView.zoomTo(zoomView.getMinScale(), AppUtils.screenWidth / 2, AppUtils.screenHeight / 2, 200);
        }
        else {
          zoomView.zoomTo(1, AppUtils.screenWidth / 2, AppUtils.screenHeight / 2, 200);  
        }
      }
      return true;
  }
  }
}
