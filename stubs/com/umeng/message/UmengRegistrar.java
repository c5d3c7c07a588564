// Stand-in for the Umeng push SDK's UmengRegistrar: the device token is made once (random, 44 hex
// characters like a real token) and kept in the app's preferences, so it stays the same across runs.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	private static final String PREFS = "umeng_push_registrar";
	private static final String KEY = "device_token";

	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY, null);
		// A token always exists here, whereas Umeng returns an empty string until registration
		// succeeds.
		if (token == null) {
			token = (UUID.randomUUID().toString() + UUID.randomUUID().toString())
					.replace("-", "").substring(0, 44);
			prefs.edit().putString(KEY, token).commit();
		}
		return token;
	}
}
