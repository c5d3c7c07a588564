/*
 * Click handler for a dialog on the login screen; a click just dismisses the current dialog
 * through UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class LoginDialogListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }

    final App_LoginAct activity;

    LoginDialogListener(App_LoginAct app_loginact) {
        activity = app_loginact;
    }
}
