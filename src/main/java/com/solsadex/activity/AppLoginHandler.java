/*
 * Copies the verification code that the SMS receiver left in savedText into the login code field.
 */
package com.solsadex.activity;

import android.os.Handler;

class AppLoginHandler extends Handler {
    final App_LoginAct activity;

    AppLoginHandler(App_LoginAct app_LoginAct) {
        this.activity = app_LoginAct;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // Any message triggers the copy, and its contents are ignored.
        activity.codeEdit.setText(activity.savedText);
    }
}
