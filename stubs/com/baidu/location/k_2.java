// Stand-in for the Baidu location SDK's client under its obfuscated name k: the same as LocationClient.
package com.baidu.location;

import android.content.Context;

public class k_2 extends LocationClient {

	public k_2(Context context) {
		super(context);
	}
}
