/*
 * Click handler for the message shown when the profit read fails in BoxFragment; a click only
 * dismisses the dialog through UiUtils.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class BoxProfitRetryListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View view) {
        UiUtils.dismissDialog();
    }

    final BoxFragment fragment;

    BoxProfitRetryListener(BoxFragment boxfragment) {
        fragment = boxfragment;
    }
}
