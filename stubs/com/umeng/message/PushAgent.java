// Stand-in for the Umeng push SDK's PushAgent: one agent per process that keeps the switches the app
// sets (debug mode, enabled, app started). No push server is contacted and no message ever arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	boolean debugMode;
	boolean enabled;
	boolean appStarted;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void enable() {
		enabled = true;
	}

	public void onAppStart() {
		appStarted = true;
	}
}
