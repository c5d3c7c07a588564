/*
 * Click handler for a dialog raised by the login screen's panel; a click only dismisses it through
 * UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class LoginPanelRetryListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }

    final App_LoginAct.LoginPanel panel;

    LoginPanelRetryListener(App_LoginAct.LoginPanel loginpanel) {
        panel = loginpanel;
    }
}
