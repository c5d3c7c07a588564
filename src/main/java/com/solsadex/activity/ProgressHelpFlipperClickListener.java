/*
 * Closes the help flipper screen on any click by finishing the ProgressHelpFlipperAct it was
 * given.
 */
package com.solsadex.activity;

import android.view.View;

class ProgressHelpFlipperClickListener implements View.OnClickListener {
    final ProgressHelpFlipperAct activity;

    ProgressHelpFlipperClickListener(ProgressHelpFlipperAct progressHelpFlipperAct) {
        this.activity = progressHelpFlipperAct;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
