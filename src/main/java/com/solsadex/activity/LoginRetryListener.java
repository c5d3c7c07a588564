/*
 * Click handler for a dialog on the login screen; clicking only closes the current dialog via
 * UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class LoginRetryListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View view) {
        UiUtils.dismissDialog();
    }

    final App_LoginAct activity;

    LoginRetryListener(App_LoginAct app_loginact) {
        activity = app_loginact;
    }
}
