/*
 * Back click listener for the progress list. Any click only dismisses the current dialog through
 * UiUtils and leaves the list activity open.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class ProgressListBackListener implements View.OnClickListener {
    final Progress_ListActivity activity;

    ProgressListBackListener(Progress_ListActivity progress_ListActivity) {
        this.activity = progress_ListActivity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
