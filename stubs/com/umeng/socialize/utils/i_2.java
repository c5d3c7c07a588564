// Stand-in for the Umeng social SDK's log helper (obfuscated class i, method b = debug log):
// writes the message to the Android log.
package com.umeng.socialize.utils;

import android.util.Log;

public class i_2 {

	public static void b(String tag, String msg) {
		Log.d(tag, msg);
	}
}
