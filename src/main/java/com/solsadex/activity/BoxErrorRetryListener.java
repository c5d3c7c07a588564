/*
 * Click handler for the message shown when loading user info fails in BoxFragment; a click only
 * dismisses that dialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class BoxErrorRetryListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }

    final BoxFragment fragment;

    BoxErrorRetryListener(BoxFragment boxfragment) {
        fragment = boxfragment;
    }
}
