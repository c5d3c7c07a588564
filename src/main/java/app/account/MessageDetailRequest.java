/*
 * Fetches one message by its id and keeps its title, intro, body and time in public fields of a
 * shared instance. requestMessageDetail takes the id from MessageListRequest.messageId, so that
 * field must be set before the call, for example from column 0 of a row of
 * MessageListRequest.messages. The request runs under task id "messDetail". onResult fills the
 * four fields only when the status is "0" and a data object is present; otherwise it shows the
 * server message or leaves the fields as they were.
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

public class MessageDetailRequest implements DownloadCallback{
	
	private static Context appContext;
	private static MessageDetailRequest Instance;
	
	/**
	 * These fields hold the last parsed message. They are null until the first success and keep
	 * their old values after a failure.
	 */
	public String messageTitle;
	public String messageIntro;
	public String messageDetail;
	public String messageTime;
	
	private MessageDetailRequest() {
		
	}
	
	/**
	 * @fun Description 获取单例
	 * @param context
	 * @return
	 */
	public static MessageDetailRequest getInstance(Context context) {
		appContext = context;
        if (Instance == null) {
        	Instance = new MessageDetailRequest();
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
				JSONObject jsonObject = AppUtils.parseJsonObject(data);
				String status = jsonObject.getString("state");    //从返回的数据中获取状态码
				String message = jsonObject.getString("message"); //从返回的数据中获取返回信息
				
				AppUtils.printDebug("\u8fd4\u56de\u7684\u7ed3\u679c\u72b6\u6001\u4e3a", status);
				
				if(taskId.equals("messDetail")) {  //如果是获取具体消息的任务，则进行判断
					if(status.equals("0")) {
						JSONObject obj = null;
						try {
							// A missing or non-object data field becomes null here instead of
							// escaping, so a success status without data simply leaves the fields
							// unchanged.
							obj = jsonObject.getJSONObject("data");
						} catch (Exception e) {
							obj = null;
						}
						if(obj != null) {
							// The fields are assigned one by one with getString, so a missing key
							// stops the sequence midway. If messIntr is absent, messageTitle
							// already holds the new title while the other three still hold the
							// previous message.
							messageTitle = obj.getString("messTitle");//消息标题
		    				messageIntro = obj.getString("messIntr");//消息简介
		    				messageDetail = obj.getString("messDetail");//消息详情
		    				messageTime = obj.getString("messTime");//消息时间
						}
					}else {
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
	 * @fun Description用于获取单条消息的内容
	 * @param mContext
	 */
	public void requestMessageDetail(Context mContext) {
		
		List<NameValuePair> requestParams; 								// 请求参数
				
		requestParams= new ArrayList<NameValuePair>();
		// The id is read from the other singleton at call time; if messageId was never set, its
		// default "0" is sent.
		requestParams.add(new BasicNameValuePair("messId", MessageListRequest.getInstance(mContext).messageId));  //消息编号
		DownloadTaskManager.getInstance(mContext).submit(
				"http://mobile.app.example/appServer/user/messDetail?",requestParams,
				"messDetail", this, null);
	}


}
