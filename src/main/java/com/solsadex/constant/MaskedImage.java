/*
 * Base image view that cuts its picture to a shape supplied by a subclass. onDraw draws the
 * drawable into an offscreen layer, draws the subclass's mask over it with DST_IN, and composites
 * the layer back. The paint and mask bitmap are kept and reused, and an exception while drawing is
 * only logged.
 */
package com.solsadex.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 掩码图片类
 */
public abstract class MaskedImage extends ImageView {
    /**
     * Shared by all instances; DST_IN keeps the image's pixels scaled by the mask's alpha, so a
     * transparent mask pixel erases the image there.
     */
    private static final Xfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap maskBitmap;//带有带点是透明的呢么一个图片，主要是绘制的范围的透明的
    private Paint maskPaint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called lazily from onDraw, at the view's current size; the result is kept and reused while
     * the size stays the same.
     */
    public abstract Bitmap createMask();

    @Override
    protected void onDraw(Canvas canvas) {
        final Drawable drawable = getDrawable();//要显示的图片
        if (drawable == null) {
            return;
        }
        try {
            if (maskPaint == null) {
                maskPaint = new Paint();
                maskPaint.setFilterBitmap(false);
                maskPaint.setXfermode(dstInXfermode);
            }

            // The layer confines DST_IN to the drawable's pixels; drawn straight onto the canvas,
            // the mask would also cut whatever lies beneath the view.
            final int saveCount = canvas.saveLayer(0,0,getWidth(),getHeight(),null,Canvas.ALL_SAVE_FLAG);
            // The drawable is stretched over the whole view and ImageView's own drawing is
            // skipped, so scaleType has no effect.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            // The mask is rebuilt when missing, recycled or of another size than the view.
            if (maskBitmap == null || maskBitmap.isRecycled() || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
                maskBitmap = createMask();
            }
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            canvas.restoreToCount(saveCount);


        } catch (Exception e) {
            AppUtils.printDebug("localStringBuilder==", "Attempting to draw with recycled bitmap. View ID = ");
        }

    }
}
