/*
 * Reads incoming SMS broadcasts for the find-password screen and passes each message body that has
 * a sender to the activity's extractVerificationCode. A non-empty code is written to the
 * activity's code field before message 1 is sent to the handler, so whatever handles message 1
 * finds the code already stored there.
 */
package com.solsadex.registlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.solsadex.constant.AppUtils;

/**
 * 监听短信，把找回密码的6位验证码交给界面（经 handler 填入输入框）
 */
class SmsReceiver extends BroadcastReceiver {
    private final Handler handler;
    final GetBackPWActivity activity;

    SmsReceiver(GetBackPWActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // 以下为解析短信
            Object messages[] = (Object[]) bundle.get("pdus");
            for (int n = 0; n < messages.length; n++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) messages[n]);
                String content = smsMessage.getMessageBody();
                String sender = smsMessage.getOriginatingAddress();
                AppUtils.printDebug("logo", "from     " + sender);
                // 没有发送号码的短信不处理
                if (!TextUtils.isEmpty(sender)) {
                    String code = activity.extractVerificationCode(content);
                    if (!TextUtils.isEmpty(code)) {
                        activity.code = code;
                        // Message 1 carries no data and only signals. If several parts yield a
                        // code, the last one stays in the code field.
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}
