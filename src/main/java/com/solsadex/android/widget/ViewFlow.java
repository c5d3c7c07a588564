/*
 * FrameLayout with only the constructor used when inflating from XML; it adds no behavior beyond
 * FrameLayout.
 */
package com.solsadex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Paged view container; the code only names the type (ViewFlowClickListener holds one).
 */
public class ViewFlow extends FrameLayout {

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
