/*
 * Keeps the user's account fields in one shared object and drives the phone-based sign-up and
 * login requests. Callers fill phone, verCode, password, passwordRepeat and messageToken, then
 * call a send method. Each send method submits a request to DownloadTaskManager with its own tag,
 * and onResult branches on that tag. Replies to code requests only show a toast on failure.
 * Register and both login replies copy userId, userPhone and userGold from "data" when "state" is
 * "0".
 */
package app.account;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.api.DownloadCallback;
import app.api.DownloadTaskManager;
import com.solsadex.constant.AppUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// 用户帐号的信息

public class UserAccount implements DownloadCallback {

	private static UserAccount instance;
	/**
	 * Replaced on every getInstance call; onResult shows its toasts through this Context.
	 */
	private static Context appContext = null;
	/**
	 * TransactionList.loadTransactions reads this value, so it is sent as-is until a register or
	 * login reply overwrites it.
	 */
	public String userId = "10";
	public String phone = "";
	public String verCode;
	public String password;
	public String passwordRepeat;
	public String messageToken;
	
	public String defaultPassword = "PASSWORD_PLACEHOLDER";
	
	/**
	 * Stays null until a successful register or login reply sets it from userGold.
	 */
	public String gold;
	
	private UserAccount() {
	}

	/**
	 * The instance is created on the first call; the latest Context is always stored.
	 */
	public static UserAccount getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new UserAccount();
		}
		return instance;
	}

	@Override
	public void onStateChanged(String id, int state, Object param) {
	}

	@Override
	public void onResult(String id, String data, int succ, Object param) {

		// Only STATE_DONE replies are parsed. Missing "state" or "message" throws into the outer
		// catch, so no toast is shown.
		if (succ == DownloadTaskManager.STATE_DONE) {
			try {
				AppUtils.printDebug("任务下载完成，下载结果为", data);
				JSONObject obj = AppUtils.parseJsonObject(data);
				String state = obj.getString("state");
				String message = obj.getString("message");
				
				AppUtils.printDebug("返回的结果状态为", state);
				
				// These tags must match the ids the send methods pass to submit. A reply with any
				// other id is silently ignored.
				if (id.equals("regCode")) {
					if (!state.equals("0")) {
						AppUtils.showToast(appContext, message + " - 状态码：" + state);
					}
				} else if (id.equals("userReg")) {
					if (state.equals("0")) {
						JSONObject jsonData = null;
						try {
							// A missing "data" object leaves jsonData null, so the account fields
							// keep their previous values.
							jsonData = obj.getJSONObject("data");
						} catch (Exception e) {
						}
						
						if (jsonData != null) {
							// userId, userPhone, userGold
							userId = jsonData.getString("userId");
							phone = jsonData.getString("userPhone");
							gold = jsonData.getString("userGold");
							
							AppUtils.printDebug("用户ID userId", userId);
							AppUtils.printDebug("用户手机号 userPhone", phone);
							AppUtils.printDebug("用户分利币数量 userGold", gold);
						}
					}
					else {
						AppUtils.showToast(appContext, message + " - 状态码：" + state);
					}
				} else if (id.equals("pwLogin")) {
					if (state.equals("0")) {
						JSONObject jsonData = null;
						try {
							jsonData = obj.getJSONObject("data");
						} catch (Exception e) {
						}
						
						if (jsonData != null) {
							// userId, userPhone, userGold
							userId = jsonData.getString("userId");
							phone = jsonData.getString("userPhone");
							gold = jsonData.getString("userGold");
							
							AppUtils.printDebug("用户ID userId", userId);
							AppUtils.printDebug("用户手机号 userPhone", phone);
							AppUtils.printDebug("用户分利币数量 userGold", gold);
						}
					} else {
						AppUtils.showToast(appContext, message + " - 状态码：" + state);
					}
				} else if (id.equals("loginCode")) {
					if (!state.equals("0")) {
						AppUtils.showToast(appContext, message + " - 状态码：" + state);
					}
				} else if (id.equals("codeLogin")) {
					if (state.equals("0")) {
						JSONObject jsonData = null;
						try {
							jsonData = obj.getJSONObject("data");
						} catch (Exception e) {
						}
						
						if (jsonData != null) {
							// userId, userPhone, userGold
							userId = jsonData.getString("userId");
							phone = jsonData.getString("userPhone");
							gold = jsonData.getString("userGold");
							
							AppUtils.printDebug("用户ID userId", userId);
							AppUtils.printDebug("用户手机号 userPhone", phone);
							AppUtils.printDebug("用户分利币数量 userGold", gold);
						}
					} else {
						AppUtils.showToast(appContext, message + " - 状态码：" + state);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (succ == DownloadTaskManager.STATE_LOADING) {
			// A STATE_LOADING result is treated as a network failure: it is logged and shown as a
			// toast.
			AppUtils.printDebug("下载失败", "请检查网络或重新连接");
			AppUtils.showToast(appContext, "网络异常");
		}
	}
	
	/**
	 * Sends only phone, so phone must be set before calling. On the reply, only a non-zero state
	 * is reported.
	 */
	public void sendRegCode(Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userPhone", phone));
		DownloadTaskManager.getInstance(context).submit("http://mobile.service.example/appServer/user/regCode?", params, "regCode", this, null);
	}
	
	/**
	 * Sends both password copies and verCode as currently set. deviceType is always "1". The reply
	 * is handled under "userReg".
	 */
	public void register(Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userPhone", phone));
		params.add(new BasicNameValuePair("verCode", verCode));
		params.add(new BasicNameValuePair("userPw", password));
		params.add(new BasicNameValuePair("userPwRep", passwordRepeat));
		params.add(new BasicNameValuePair("deviceType", "1"));
		params.add(new BasicNameValuePair("messToken", messageToken));
		DownloadTaskManager.getInstance(context).submit("https://mobile.service.example/appServer/user/reg?", params, "userReg", this, null);
	}
	
	/**
	 * This request uses the key "userPassword", while register uses "userPw". The reply is handled
	 * under "pwLogin".
	 */
	public void loginWithPassword(Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userPhone", phone));
		params.add(new BasicNameValuePair("userPassword", password));
		params.add(new BasicNameValuePair("deviceType", "1"));
		params.add(new BasicNameValuePair("messToken", messageToken));
		DownloadTaskManager.getInstance(context).submit("https://mobile.service.example/appServer/user/pwLogin?", params, "pwLogin", this, null);
	}
	
	/**
	 * Sends only phone. The reply, handled under "loginCode", produces a toast only when state is
	 * not "0".
	 */
	public void sendLoginCode(Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userPhone", phone));
		DownloadTaskManager.getInstance(context).submit("http://mobile.service.example/appServer/user/loginCode?", params, "loginCode", this, null);
	}
	
	/**
	 * Sends phone and verCode as currently set. A successful reply under "codeLogin" fills userId,
	 * phone and gold.
	 */
	public void loginWithCode(Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userPhone", phone));
		params.add(new BasicNameValuePair("verCode", verCode));
		params.add(new BasicNameValuePair("deviceType", "1"));
		params.add(new BasicNameValuePair("messToken", messageToken));
		DownloadTaskManager.getInstance(context).submit("https://mobile.service.example/appServer/user/codeLogin?", params, "codeLogin", this, null);
	}
}
