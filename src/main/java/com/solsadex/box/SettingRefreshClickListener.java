/*
 * Refresh click listener that only calls the static UiUtils.dismissDialog; neither the clicked
 * view nor the activity affects what happens.
 */
package com.solsadex.box;

import android.view.View;

import app.image.UiUtils;

class SettingRefreshClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingRefreshClickListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
