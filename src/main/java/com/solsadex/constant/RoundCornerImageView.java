/*
 * Image view that clips its drawing to a rectangle with rounded corners before the normal
 * ImageView drawing runs.
 */
package com.solsadex.constant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path clipPath = new Path();
		int w = getWidth();
		int h = getHeight();
		// Both radii are a fixed 45 px, whatever the view size or screen density, and a new Path
		// is built on every draw.
		clipPath.addRoundRect(new RectF(0, 0, w, h), 45, 45, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
