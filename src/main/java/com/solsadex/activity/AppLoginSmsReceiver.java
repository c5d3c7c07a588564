/*
 * Listens for incoming SMS broadcasts and pulls a code from each message body with the login
 * activity's extractSixDigitCode. Each code it finds is written into the activity's savedText, and
 * then the handler is signalled so it copies that text into the code field. savedText is the state
 * this receiver shares with the handler.
 */
package com.solsadex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.solsadex.constant.AppUtils;

class AppLoginSmsReceiver extends BroadcastReceiver {
    private final Handler handler;
    final App_LoginAct activity;

    AppLoginSmsReceiver(App_LoginAct app_LoginAct, Handler handler) {
        this.activity = app_LoginAct;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction()
                .equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            // 以下为解析短信
            Object messages[] = (Object[]) bundle.get("pdus");
            SmsMessage smsMessage[] = new SmsMessage[messages.length];
            for (int n = 0; n < messages.length; n++) {
                byte[] pdu = (byte[]) messages[n];
                smsMessage[n] = SmsMessage.createFromPdu(pdu);

                String content = smsMessage[n].getMessageBody();
                AppUtils.printDebug("logo", "message     received");
                String sender = smsMessage[n].getOriginatingAddress();
                AppUtils.printDebug("logo", "from     " + sender);
                // Messages with an empty sender address are skipped. A non-empty sender is not
                // checked further.
                if (!TextUtils.isEmpty(sender)) {
                    String code = activity.extractSixDigitCode(content);
                    if (!TextUtils.isEmpty(code)) {
                        // savedText is set before the message is sent, so the handler reads this
                        // code. If several parts hold codes, each overwrites the last.
                        activity.savedText = code;
                        handler.sendEmptyMessage(1);

                    }
                }
            }
        }
    }
}
