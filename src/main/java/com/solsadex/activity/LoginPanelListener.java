/*
 * Click handler used by the login screen's panel; clicking only closes the current dialog by
 * calling UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class LoginPanelListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View view) {
        UiUtils.dismissDialog();
    }

    final App_LoginAct.LoginPanel panel;

    LoginPanelListener(App_LoginAct.LoginPanel loginpanel) {
        panel = loginpanel;
    }
}
