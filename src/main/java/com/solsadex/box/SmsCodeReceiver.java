/*
 * Broadcast receiver that takes verification codes from incoming SMS for the pay password screen.
 * Each PDU becomes a message. When that message has a sender, the activity's extractSmsCode reads
 * its body. A non-empty result is stored in the activity's shared pendingCode, and then an empty
 * message 1 goes to the handler given at construction, which reads that field later on its own
 * thread.
 */
package com.solsadex.box;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.solsadex.constant.AppUtils;

class SmsCodeReceiver extends BroadcastReceiver {
    final PayPwSetActivity activity;
    private final Handler handler;

    SmsCodeReceiver(PayPwSetActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            Object[] pdus = (Object[]) bundle.get("pdus"); // short message protocol data unit
            // iterator
            for (Object pdu : pdus) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu); // create short message based on pdu
                String content = sms.getMessageBody(); // get content
                AppUtils.printDebug("logo", "message     received");
                String sender = sms.getOriginatingAddress(); // get sender
                AppUtils.printDebug("logo", "from     " + sender);
                // only messages with a sender are parsed for the code
                if (!TextUtils.isEmpty(sender)) {
                    String code = activity.extractSmsCode(content);
                    if (!TextUtils.isEmpty(code)) {
                        activity.pendingCode = code;
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}
