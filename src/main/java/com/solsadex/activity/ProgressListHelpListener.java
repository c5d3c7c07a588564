/*
 * Opens the progress help screen. Each click builds an explicit intent for ProgressHelpFlipperAct
 * and starts it from the progress list.
 */
package com.solsadex.activity;

import android.content.Intent;
import android.view.View;

class ProgressListHelpListener implements View.OnClickListener {
    final Progress_ListActivity activity;

    ProgressListHelpListener(Progress_ListActivity progress_ListActivity) {
        this.activity = progress_ListActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity,ProgressHelpFlipperAct.class);
        activity.startActivity(intent);
    }
}
