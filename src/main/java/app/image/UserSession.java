/*
 * Reports login state from the UserPrefs store: getUserId returns the stored user ID and getToken
 * the saved phone number, both "fail" when absent.
 */
package app.image;

import android.content.Context;

/**
 * 登录状态，读取UserPrefs的同一存储
 */
public class UserSession {

	/** 登录用户ID；未登录时为"fail" */
	public static String getUserId(Context context) {
		return UserPrefs.getUserId(context);
	}

	/** 登录用户手机号（MyApplication.token所存的值） */
	public static String getToken(Context context) {
		return UserPrefs.getSavedPhone(context);
	}
}
