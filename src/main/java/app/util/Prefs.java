/*
 * Keeps app settings in the private "solsadex_prefs" file through typed get and put wrappers, plus
 * a login-data string and a session id. String reads default to NO_DATA, the session id to "", and
 * each write commits synchronously. Session booleans live in a static map that is never written to
 * disk. Their Context argument is not used, so they are shared process-wide and vanish with the
 * process.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Stored settings. Absent strings read as "___no_data___". Session values live only as long as
 * the process.
 */
public class Prefs {
    public static final String NO_DATA = "___no_data___";
    private static final String FILE = "solsadex_prefs";
    private static final String LOGIN_DATA_KEY = "login_data";
    private static final String SESSION_ID_KEY = "sessionid";
    /**
     * Key-to-value store for putSessionBoolean; it exists only in memory and is never saved.
     */
    private static final HashMap<String, Boolean> sessionValues = new HashMap<String, Boolean>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, NO_DATA);
    }

    /** The ih.* session id; "" when none is stored. */
    public static String getSessionId(Context context) {
        return prefs(context).getString(SESSION_ID_KEY, "");
    }

    public static void setSessionId(Context context, String sessionId) {
        prefs(context).edit().putString(SESSION_ID_KEY, sessionId).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putSessionBoolean(Context context, String key, boolean value) {
        sessionValues.put(key, value);
    }

    public static boolean getSessionBoolean(Context context, String key, boolean defValue) {
        Boolean value = sessionValues.get(key);
        // A key never put reads as defValue, while an explicit false is returned as false.
        return value == null ? defValue : value;
    }

    /** "___no_data___" means logged out. */
    public static void setLoginData(Context context, String data) {
        prefs(context).edit().putString(LOGIN_DATA_KEY, data).commit();
    }

    public static String getLoginData(Context context) {
        // An absent entry and a logged-out state both read as NO_DATA.
        return prefs(context).getString(LOGIN_DATA_KEY, NO_DATA);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void remove(Context context, String key) {
        // After removal, getString on that key reads NO_DATA again.
        prefs(context).edit().remove(key).commit();
    }
}
