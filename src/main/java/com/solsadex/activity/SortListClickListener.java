/*
 * Click listener for Sort_ListAct whose only effect is dismissing the current dialog through
 * UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class SortListClickListener implements View.OnClickListener {
    final Sort_ListAct activity;

    SortListClickListener(Sort_ListAct sort_ListAct) {
        this.activity = sort_ListAct;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
