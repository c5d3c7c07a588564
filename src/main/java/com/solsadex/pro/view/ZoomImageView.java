/*
 * Shows a bitmap through a single Matrix that each operation edits in place and then reapplies
 * with setImageMatrix. setImageBitmap resets that matrix to fit and centre the bitmap on the
 * display, and it sets minScale and maxScale. zoomTo and translateYAnimated step the same matrix
 * on the view's Handler, one posted Runnable per step, until their duration has passed. Callers
 * read getScale, getMinScale and the image size to decide how far to pan or spring back.
 */
package com.solsadex.pro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Zoomable picture of the gallery (not a round image). The picture is drawn through one matrix;
 * getScale is its scale against the bitmap's own pixels, so scale 1 shows the picture at full
 * size and the minimum scale fits it into the screen.
 */
public class ZoomImageView extends ImageView {

  private final Matrix matrix = new Matrix();
  private final float[] values = new float[9];
  /**
   * Created together with the view, so animation steps run on the looper of the thread that built
   * it.
   */
  private final Handler handler = new Handler();
  private int imageWidth;
  private int imageHeight;
  private float minScale = 1f;
  private float maxScale = 2f;

  public ZoomImageView(Context context) {
    super(context);
    setScaleType(ScaleType.MATRIX);
  }

  /**
   * Shows the bitmap fitted into the screen and centred on it.
   */
  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    if (bm == null) {
      return;
    }
    imageWidth = bm.getWidth();
    imageHeight = bm.getHeight();
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // The fit scale comes from the display size, not the view size. For example, a 2000x1000
    // bitmap on a 1080x1920 display gives min(0.54, 1.92) = 0.54, and so maxScale is 2.
    minScale = Math.min((float) dm.widthPixels / imageWidth, (float) dm.heightPixels / imageHeight);
    // Zooming goes up to twice the full size, or twice the fitted size for small pictures.
    maxScale = Math.max(minScale, 1f) * 2f;
    matrix.reset();
    matrix.postScale(minScale, minScale);
    // Centres the scaled bitmap; in the example above the offsets are (1080 - 1080) / 2 = 0 and
    // (1920 - 540) / 2 = 690.
    matrix.postTranslate((dm.widthPixels - imageWidth * minScale) / 2f,
        (dm.heightPixels - imageHeight * minScale) / 2f);
    setImageMatrix(matrix);
  }

  public float getScale() {
    matrix.getValues(values);
    // Only the x scale is read; it equals the y scale because every scale applied here is uniform.
    return values[Matrix.MSCALE_X];
  }

  public float getMinScale() {
    return minScale;
  }

  public int getImageWidth() {
    return imageWidth;
  }

  public int getImageHeight() {
    return imageHeight;
  }

  /**
   * Zooms to the given scale around (centerX, centerY) over durationMs; 0 or less zooms at once.
   * The scale stops at the maximum; below the minimum is allowed, the gallery springs it back.
   */
  public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
    final float target = Math.min(scale, maxScale);
    if (durationMs <= 0) {
      scaleTo(target, centerX, centerY);
      return;
    }
    // The start scale is captured once, so each step interpolates linearly between fixed ends. For
    // example, going from 1 to 2 over 200 ms, a step at 100 ms asks for 1.5.
    final float oldScale = getScale();
    final long startTime = System.currentTimeMillis();
    handler.post(new Runnable() {
      public void run() {
        // Clamping the elapsed time to durationMs makes the last step land exactly on the target
        // and stops the reposting.
        float currentMs = Math.min(durationMs, System.currentTimeMillis() - startTime);
        scaleTo(oldScale + (target - oldScale) * currentMs / durationMs, centerX, centerY);
        if (currentMs < durationMs) {
          handler.post(this);
        }
      }
    });
  }

  private void scaleTo(float scale, float centerX, float centerY) {
    float oldScale = getScale();
    if (oldScale == 0 || scale <= 0) {
      return;
    }
    // The new scale is applied as a ratio to the current one about the given centre, so the result
    // is the absolute scale asked for. The guard above prevents a division by 0 and a collapsed or
    // flipped picture from a non-positive ratio.
    float delta = scale / oldScale;
    matrix.postScale(delta, delta, centerX, centerY);
    setImageMatrix(matrix);
  }

  public void translate(float dx, float dy) {
    matrix.postTranslate(dx, dy);
    setImageMatrix(matrix);
  }

  /**
   * Moves the picture vertically by dy over durationMs.
   */
  public void translateYAnimated(final float dy, final float durationMs) {
    final long startTime = System.currentTimeMillis();
    handler.post(new Runnable() {
      // Keeps the offset already applied, so each step adds only the difference and the total is
      // exactly dy at the end. A durationMs of 0 or less moves all of dy in one step.
      float moved = 0;

      public void run() {
        float currentMs = Math.min(durationMs, System.currentTimeMillis() - startTime);
        float target = durationMs <= 0 ? dy : dy * currentMs / durationMs;
        translate(0, target - moved);
        moved = target;
        if (currentMs < durationMs) {
          handler.post(this);
        }
      }
    });
  }
}
