/*
 * Packs the ua, username and password strings into one map and submits it through the inherited
 * sendRequest under the method name ih.user.auth.login, with no signing step.
 */
package app.ticket;

import android.content.Context;

import callback2.BaseHandler;
import callback2.CallBack;

import java.util.HashMap;

/**
 * 登录请求对象
 * 
 */
public class LoginApi extends BaseHandler {

	public LoginApi(Context context, CallBack callBack) {
		super(context, callBack);
	}

	// 用户登录
	public void login(String ua, String username, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ua", ua);
		params.put("username", username);
		params.put("password", password);
		
		sendRequest("ih.user.auth.login", params);
	}
	
}
