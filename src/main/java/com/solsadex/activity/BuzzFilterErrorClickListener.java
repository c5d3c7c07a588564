/*
 * Because UiUtils holds only one dialog, this click closes whichever dialog was shown last, not
 * necessarily the filter error dialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Error dialog button for the BuzzListFragment filter request; it only dismisses the UiUtils dialog.
 */
class BuzzFilterErrorClickListener implements View.OnClickListener {
    final BuzzListFragment fragment;

    BuzzFilterErrorClickListener(BuzzListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
