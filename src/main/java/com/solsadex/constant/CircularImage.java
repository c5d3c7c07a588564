/*
 * Image view whose mask is an oval filling the view, so MaskedImage shows only the part of the
 * picture inside that oval.
 */
package com.solsadex.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图片
 */
public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {

        // A width or height of 0 makes createBitmap throw IllegalArgumentException, which
        // MaskedImage's onDraw catches. For a 100×60 view the mask is an ellipse; it is a circle
        // only when width equals height.
        final Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mask);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        final float width = getWidth();
        final float height = getHeight();
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        return mask;
    }
}
