/*
 * Reads and writes per-user values in the private "solsadex_user" preferences file, one key per
 * meaning. String getters return "fail" for an absent key. A stored "fail" reads the same, so
 * callers cannot tell the two apart. Every write goes through commit, which saves synchronously
 * before returning. The guide flag is the only boolean and defaults to false.
 */
package app.image;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户级本地存储。字符串不存在时返回"fail"（checkLogin等据此判断）。
 * 每种含义一个键：推送令牌、登录用户ID、手机号、经纬度、引导页已看、头像地址、“最高”列表缓存。
 */
public class UserPrefs {
	private static final String FILE = "solsadex_user";
	private static final String FAIL = "fail";

	private static final String KEY_PUSH_TOKEN = "push_token";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_LOGIN_PASSWORD = "login_password";
	private static final String KEY_LONGITUDE = "longitude";
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_GUIDE_SHOWN = "guide_shown";
	private static final String KEY_AVATAR_URL = "avatar_url";
	private static final String KEY_HIGHEST_CACHE = "highest_cache";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		// Every string getter shares this "fail" default.
		return prefs(context).getString(key, FAIL);
	}

	private static void put(Context context, String key, String value) {
		// Each call looks the file up by name, and Android hands back the same shared preferences
		// instance each time; commit blocks until the value is written.
		prefs(context).edit().putString(key, value).commit();
	}

	/** 友盟推送令牌 */
	public static void savePushToken(Context context, String token) {
		put(context, KEY_PUSH_TOKEN, token);
	}

	public static String getPushToken(Context context) {
		return get(context, KEY_PUSH_TOKEN);
	}

	/** 登录用户ID；"fail"表示未登录 */
	public static void saveUserId(Context context, String userId) {
		// Saving "fail" here makes later reads report not logged in, by the convention getUserId
		// callers use.
		put(context, KEY_USER_ID, userId);
	}

	public static String getUserId(Context context) {
		return get(context, KEY_USER_ID);
	}

	/** 用户手机号 */
	public static void savePhone(Context context, String phone) {
		put(context, KEY_PHONE, phone);
	}

	/**
	 * UserSession.getToken returns this same stored value.
	 */
	public static String getSavedPhone(Context context) {
		return get(context, KEY_PHONE);
	}

	public static void saveLoginPassword(Context context, String password) {
		put(context, KEY_LOGIN_PASSWORD, password);
	}

	/** 经纬度（定位成功时保存） */
	public static void saveLongitude(Context context, String longitude) {
		put(context, KEY_LONGITUDE, longitude);
	}

	public static void saveLatitude(Context context, String latitude) {
		put(context, KEY_LATITUDE, latitude);
	}

	public static String getLongitude(Context context) {
		return get(context, KEY_LONGITUDE);
	}

	public static String getLatitude(Context context) {
		return get(context, KEY_LATITUDE);
	}

	/** 引导页是否已看过 */
	public static boolean isGuideShown(Context context) {
		// Reads false until setGuideShown(true) has been committed.
		return prefs(context).getBoolean(KEY_GUIDE_SHOWN, false);
	}

	public static void setGuideShown(Context context, boolean shown) {
		prefs(context).edit().putBoolean(KEY_GUIDE_SHOWN, shown).commit();
	}

	/** 头像地址 */
	public static void saveAvatarUrl(Context context, String url) {
		put(context, KEY_AVATAR_URL, url);
	}

	public static String getAvatarUrl(Context context) {
		return get(context, KEY_AVATAR_URL);
	}

	/** 首页“最高”列表的JSON缓存 */
	public static void saveHighestCache(Context context, String json) {
		// The JSON text is stored as given; getHighestCache returns "fail" until the first save,
		// not an empty list.
		put(context, KEY_HIGHEST_CACHE, json);
	}

	public static String getHighestCache(Context context) {
		return get(context, KEY_HIGHEST_CACHE);
	}
}
