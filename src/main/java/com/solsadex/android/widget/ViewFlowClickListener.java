/*
 * Click listener that keeps the ViewFlow it was built with and, on any click, dismisses the dialog
 * managed by UiUtils.
 */
package com.solsadex.android.widget;

import android.view.View;

import app.image.UiUtils;

class ViewFlowClickListener implements View.OnClickListener {

    final ViewFlow flow;

    ViewFlowClickListener(ViewFlow viewflow) {
        this.flow = viewflow;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
