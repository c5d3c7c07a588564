/*
 * Touch listener on MyGallery that pinch-zooms the currently selected ZoomImageView. baseDistance
 * and baseScale carry state between events. They are captured when a second finger lands and
 * cleared when a finger lifts. Move events compute the new scale from them.
 */
package com.solsadex.pro.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pinch zoom for the selected picture of a MyGallery: the distance between two fingers against
 * the distance when the second finger went down scales the picture around the fingers' midpoint.
 * Returns false so the gallery still gets the event.
 */
class GalleryTouchListener implements View.OnTouchListener {
  final MyGallery gallery;
  /**
   * Finger spacing at the start of the pinch; 0 means no pinch is active.
   */
  private float baseDistance;
  private float baseScale;

  GalleryTouchListener(MyGallery gallery) {
    this.gallery = gallery;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    View selected = gallery.getSelectedView();
    if (!(selected instanceof ZoomImageView)) {
      return false;
    }
    ZoomImageView view = (ZoomImageView) selected;
    switch (event.getActionMasked()) {
    case MotionEvent.ACTION_POINTER_DOWN:
      baseDistance = distance(event);
      baseScale = view.getScale();
      break;
    case MotionEvent.ACTION_MOVE:
      // A start spacing of 10 px or less is never divided by, which also covers the reset value 0.
      if (event.getPointerCount() >= 2 && baseDistance > 10f) {
        // With baseScale 1.0, a start spacing of 100 px and 150 px now, the scale is 1.5.
        float scale = baseScale * distance(event) / baseDistance;
        view.zoomTo(scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2, 0);
      }
      break;
    case MotionEvent.ACTION_POINTER_UP:
    case MotionEvent.ACTION_UP:
      // Lifting any finger ends the pinch; a new ACTION_POINTER_DOWN is needed before zooming
      // resumes.
      baseDistance = 0;
      break;
    }
    return false;
  }

  private float distance(MotionEvent event) {
    // With one pointer there is no second index to read, so 0 is returned.
    if (event.getPointerCount() < 2) {
      return 0;
    }
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }
}
