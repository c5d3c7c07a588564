/*
 * Base for request handlers. sendRequest picks the API address, signs the parameters and starts an
 * HttpRequestTask with this handler as its listener. onResponse later receives the reply by API
 * name and routes it to the shared CallBack as success, failure or HTTP error. On a successful
 * login reply it also stores the returned session id for later requests.
 */
package callback2;

import android.content.Context;

import app.net.HttpRequestTask;
import app.util.JsonValues;
import app.util.Prefs;
import app.util.RequestSigner;
import app.util.ResponseChecker;
import config.ApiUrls;

import java.util.HashMap;

public abstract class BaseHandler implements ResultListener {

	private static final String TAG = "Handle";
	protected Context context;
	protected CallBack callBack;
	protected int state;

	protected BaseHandler(Context context, CallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	protected void sendRequest(String method,
			HashMap<String, String> paramsMap) {
		String postUrl = Prefs.getString(context, "url_api");
		// Any stored value that does not start with "http" also falls back to the built-in
		// address, not only a missing one.
		if (postUrl == null || !postUrl.startsWith("http")) postUrl = ApiUrls.API_BASE_URL; // 未保存地址时用默认地址
		// Signing runs before the task starts, so any change it makes to paramsMap is what the
		// task sends.
		RequestSigner.sign(context, postUrl, method, paramsMap);
		// The session argument is always empty on this path.
		executeTask(postUrl, method, paramsMap, "");
	}

	protected void sendRequestNoParams(String url, String method) {
		executeRawTask(url, method, "");
	}

	protected void executeTask(String url, String method,
			HashMap<String, String> paramsMap, String session) {
		new HttpRequestTask(context, this).execute(url, method, paramsMap, session, false);
	}

	protected void executeRawTask(String url, String method, String session) {
		// The raw variant passes null parameters and true as the last flag, where executeTask
		// passes false.
		new HttpRequestTask(context, this).execute(url, method, null, session, true);
	}

	@Override
	public void onResponse(String apiName, String response) {
		// 这些查询直接返回数据，不检查返回码
		if ("queryLeftTicket".equals(apiName)
				|| "queryaTrainStopTimeByTrainNo".equals(apiName)
				|| "remain".equals(apiName)) {
			// The three names above are matched literally and must equal TrainApi's
			// QUERY_LEFT_TICKET, QUERY_STOP_TIME_BY_TRAIN_NO and REMAIN. An invalid reply for them
			// goes to onFailure, not onHttpException.
			if (new ResponseChecker().isValid(response)) {
				callBack.onSuccess(apiName, response);
			} else {
				callBack.onFailure(apiName, response);
			}
		} else if (new ResponseChecker().isValid(response)) {
			// A null return code, or any value other than "0", counts as a failure.
			if ("0".equals(JsonValues.getReturnCode(response))) {
				if (apiName.endsWith(".login")) { // 登录返回的会话号留给之后的请求
					// Any name ending in ".login" matches, e.g. "ih.user.auth.login". The session
					// is stored before onSuccess, so the callback already sees it.
					Prefs.setSessionId(context, JsonValues.getField(JsonValues.getData(response), "sessionid"));
				}
				callBack.onSuccess(apiName, response);
			} else {
				callBack.onFailure(apiName, response);
			}
		} else {
			// Only replies that fail the checker outside the three direct queries reach this
			// branch.
			callBack.onHttpException(apiName, response);
		}
	}
}
