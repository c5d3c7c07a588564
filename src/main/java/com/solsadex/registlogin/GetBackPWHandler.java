/*
 * Writes the activity's code field into its code input when any message arrives, ignoring the
 * message's contents.
 */
package com.solsadex.registlogin;

import android.os.Handler;
import android.os.Message;

/**
 * 把收到的验证码填入输入框
 */
class GetBackPWHandler extends Handler {

    final GetBackPWActivity activity;

    GetBackPWHandler(GetBackPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.codeEdit.setText(activity.code);
    }
}
