package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Close handler for BuzzListFragment; it only dismisses the UiUtils dialog.
 */
class ListCloseListener implements View.OnClickListener {
    final BuzzListFragment activity;

    ListCloseListener(BuzzListFragment buzzListFragment) {
        this.activity = buzzListFragment;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
