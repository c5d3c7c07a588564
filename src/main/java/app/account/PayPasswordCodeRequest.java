/*
 * Asks the server to send an SMS verification code for a payment password change, and reports only
 * failures. requestPayPasswordCode reads the phone number from UserAccount and submits task
 * "paypwCode" to DownloadTaskManager with this shared object as the callback. onResult then parses
 * the JSON reply and shows a toast with the server message and code unless the status is "0".
 */
package app.account;

import android.content.Context;

import app.api.DownloadCallback;
import app.api.DownloadTaskManager;

import com.solsadex.constant.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPasswordCodeRequest implements DownloadCallback{
	
	private static Context appContext;
	private static PayPasswordCodeRequest Instance;
	
	private PayPasswordCodeRequest() {
		
	}
	
	/**
	 * @fun Description 得到用于支付密码修改短信获取的单例
	 * @param context
	 * @return
	 */
	public static PayPasswordCodeRequest getInstance(Context context) {
		// Replaced on every call, so failure toasts appear against the context of the latest
		// caller.
		appContext = context;
        if (Instance == null) {
        	Instance = new PayPasswordCodeRequest();
        }
        return Instance;
    }
	
	@Override
	public void onStateChanged(String taskId, int state, Object extra) {
		
	}

	@Override
	public void onResult(String taskId, String data, int state, Object extra) {
		// 下载结束时回调本方法，state为1表示下载完成，为2表示下载失败
		if (state == DownloadTaskManager.STATE_DONE) {
			try {
				AppUtils.printDebug("\u4efb\u52a1\u4e0b\u8f7d\u5b8c\u6210\uff0c\u4e0b\u8f7d\u7ed3\u679c\u4e3a", data);
				// Unparsable replies or missing state/message fields throw into the catch below
				// and produce no toast.
				JSONObject jsonObject = AppUtils.parseJsonObject(data);
				String status = jsonObject.getString("state");    //从返回的数据中获取状态码
				String message = jsonObject.getString("message"); //从返回的数据中获取返回信息
				
				AppUtils.printDebug("\u8fd4\u56de\u7684\u7ed3\u679c\u72b6\u6001\u4e3a", status);
				
				if(taskId.equals("paypwCode")) {    //如果是支付密码修改短信获取的任务，则进行判断
					// Success is silent. Only a non-"0" status, e.g. "5" with message "limit",
					// shows "limit", a fixed label and "5".
					if(!status.equals("0")) {
						AppUtils.showToast(appContext, message+" - \u72b6\u6001\u7801\uff1a"+status);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (state == DownloadTaskManager.STATE_LOADING) {
			AppUtils.printDebug("\u4e0b\u8f7d\u5931\u8d25", "\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u91cd\u65b0\u8fde\u63a5");
			AppUtils.showToast(appContext, "\u7f51\u7edc\u5f02\u5e38");
		}
	}
	
	/**
	 * @fun Description获取用于支付密码修改短信验证码
	 * @param mContext
	 */
	public void requestPayPasswordCode(Context mContext) {
		
		List<NameValuePair> requestParams; 								// 请求参数
		UserAccount user = UserAccount.getInstance(mContext);			//得到用户账户的信息实例
		
		requestParams= new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("userPhone", user.phone));
		// The task id here must match the one onResult checks, or replies are logged and ignored.
		DownloadTaskManager.getInstance(mContext).submit(
				"http://mobile.app.example/appServer/user/paypwCode?",requestParams,
				"paypwCode", this, null);
	}


}
