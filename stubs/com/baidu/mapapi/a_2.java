// Stand-in for the Baidu map SDK's map manager (BMapManager, obfuscated a): init keeps the key and the
// general listener. Nothing is checked online, so the listener is never told of a network or key error.
package com.baidu.mapapi;

import android.content.Context;

public class a_2 {

	String key;
	c_2 listener;

	public a_2(Context context) {
	}

	/** init(key, listener) */
	public boolean a(String key, c_2 listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}
}
