package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Back handler for BuzzListFragment; it only dismisses the UiUtils dialog.
 */
class ListBackListener implements View.OnClickListener {
    final BuzzListFragment activity;

    ListBackListener(BuzzListFragment buzzListFragment) {
        this.activity = buzzListFragment;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
