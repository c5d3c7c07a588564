/*
 * Receives routed request results. Each default handler only logs the result at error level under
 * TAG, so subclasses override just the cases they need.
 */
package callback2;

import app.util.Logger;

public abstract class CallBack {

	public static final String TAG = "CallBack";

	public CallBack() {
	}

	public void onSuccess(String api, String result) {
		Logger.error(TAG, "onSuccess:" + result);
	}

	public void onFailure(String api, String result) {
		Logger.error(TAG, "onFailure:" + result);
	}

	public void onHttpException(String api, String result) {
		Logger.error(TAG, "onHTTPException:" + result);
	}

	/**
	 * BaseHandler.onResponse never calls onUnLogin, onUnSim or onCancel.
	 */
	public void onUnLogin(String reason) {
		Logger.error(TAG, "onUnLogin:" + reason);
	}

	public void onUnSim(String reason) {
		Logger.error(TAG, "onUnSIM:" + reason);
	}

	public void onCancel() {
		Logger.error(TAG, "onCancel");
	}
}
