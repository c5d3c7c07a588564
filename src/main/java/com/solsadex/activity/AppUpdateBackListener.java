/*
 * A click on the update dialog's back button only dismisses the dialog through UiUtils. No
 * download is started or cancelled.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class AppUpdateBackListener implements View.OnClickListener {
    final AppUpdateHandler handler;

    AppUpdateBackListener(AppUpdateHandler appUpdateHandler) {
        this.handler = appUpdateHandler;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
