/*
 * Application subclass that stores itself in a static field when created and holds user fields and
 * fixed menu codes as public mutable strings shared across screens.
 */
package com.solsadex.activity;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

	public static MyApplication instance;
	private Context context;
	public String platform = "1";
	public String userId = "";
	public String token = "";
	public String phone = "";
	public String nickname = "";
	public String email = "";
	
	public String menuCodeBase = "1010000";
	public String menuCode100 = "100";
	public String menuCode101 = "101";
	public String menuCode102 = "102";
	public String menuCode103 = "103";
	public String menuCode104 = "104";

	@Override
	public void onCreate() {
		instance = this;
		context = getApplicationContext();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return instance;
	}
}
