/*
 * Handler that copies the activity's pendingCode into the code field for every message, whatever
 * its what value, on the handler's own thread.
 */
package com.solsadex.box;

import android.os.Handler;
import android.os.Message;

class PayPwSetHandler extends Handler {
    final PayPwSetActivity activity;

    PayPwSetHandler(PayPwSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.codeEdit.setText(activity.pendingCode);
    }
}
