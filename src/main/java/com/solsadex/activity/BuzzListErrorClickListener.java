/*
 * Because UiUtils holds only one dialog, this click closes whichever dialog was shown last, not
 * necessarily the list error dialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Error dialog button for the BuzzListFragment list request; it only dismisses the UiUtils dialog.
 */
class BuzzListErrorClickListener implements View.OnClickListener {
    final BuzzListFragment fragment;

    BuzzListErrorClickListener(BuzzListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
