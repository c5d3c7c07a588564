/*
 * Sends the two base authentication requests through the inherited sendRequest. One is a system
 * init that forwards a caller-supplied ua string. The other is a login whose ua is built from the
 * device by buildDeviceInfo.
 */
package app.ticket;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import callback2.BaseHandler;
import callback2.CallBack;

import java.util.HashMap;

public class SystemAuthClient extends BaseHandler {
    public SystemAuthClient(Context context, CallBack callBack) {
        super(context, callBack);
    }

    public void initSystem(String ua) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ua", ua);
        sendRequest("ih.base.sys.init", params);
    }

    public void login(String user, String psw) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike initSystem, login takes no ua from the caller; it builds one from the inherited
        // context.
        params.put("ua", buildDeviceInfo(this.context));
        params.put("username", user);
        params.put("password", psw);
        sendRequest("ih.user.auth.login", params);
    }

    // Builds the "ua" value: brand^model^Android^release^deviceId^subscriberId^30
    public static String buildDeviceInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each value is appended as returned, and StringBuilder writes a null String as the text
        // "null". So a missing device or subscriber id shows up as that word between the
        // separators.
        builder.append(Build.BRAND).append("^").append(Build.MODEL).append("^").append("Android").append("^").append(Build.VERSION.RELEASE).append("^").append(tm.getDeviceId()).append("^").append(tm.getSubscriberId()).append("^").append("30");
        return builder.toString();
    }
}
