/*
 * Fetches one page of the user's message list and stores it as a table of strings in the shared
 * instance. requestMessageList sends the user id from UserAccount and the current pageNum under
 * task id "messList". When the status is "0", onResult rebuilds messages from data.messArray. The
 * messageId field is not used here; MessageDetailRequest reads it, so it must be set before a
 * detail request.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest implements DownloadCallback{
	
	private static Context appContext;
	private static MessageListRequest Instance;
	
	public String messageId = "0";     //获取消息详情时作为消息编号上传
	/**
	 * Sent as text. Nothing here advances it, so the caller changes it before requestMessageList
	 * to get another page.
	 */
	public String pageNum = "0";         //页码
	/**
	 * One row per message with five columns: 0 id, 1 title, 2 intro, 3 time, 4 read flag. It is
	 * null until the first successful reply and replaced as a whole on each later one.
	 */
	public String[][] messages;
	
	private MessageListRequest() {
		
	}
	
	/**
	 * @fun Description 获取单例
	 * @param context
	 * @return
	 */
	public static MessageListRequest getInstance(Context context) {
		appContext = context;
        if (Instance == null) {
        	Instance = new MessageListRequest();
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
				
				if(taskId.equals("messList")) {  //此接口是获取消息一览表
					if(status.equals("0")) {
						JSONObject obj = null;
						try {
							obj = jsonObject.getJSONObject("data");
						} catch (Exception e) {
							obj = null;
						}
						if(obj != null) {
								
							JSONArray jsonArray = AppUtils.getJsonArray(obj, "messArray");
							
							// The size comes from the reply: 3 entries give a 3 by 5 array, and an
							// empty messArray gives a zero-length array that replaces any earlier
							// page.
							messages= new String[jsonArray.length()][5];  //每条消息留5个字符串存放数据
							
							// optString yields an empty string for a missing key, so a partial
							// entry still fills its row. An entry that is not a JSON object makes
							// getJSONObject throw, and the remaining cells stay null.
							for (int i = 0; i < jsonArray.length(); i++) {
								messages[i][0] = jsonArray.getJSONObject(i).optString("messId");//消息编号
								messages[i][1] = jsonArray.getJSONObject(i).optString("messTitle");//消息标题
								messages[i][2] = jsonArray.getJSONObject(i).optString("messIntr");//消息概述
								messages[i][3] = jsonArray.getJSONObject(i).optString("messTime");//消息时间
								messages[i][4] = jsonArray.getJSONObject(i).optString("messState");//阅读标识
							}
							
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
	 * @fun Description用于获取用户的消息清单
	 * @param mContext
	 */
	public void requestMessageList(Context mContext) {
		
		List<NameValuePair> requestParams; 								// 请求参数
		UserAccount user = UserAccount.getInstance(mContext);			//得到用户账户的信息实例
		
		requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("userId", user.userId));  //上传用户编号
		requestParams.add(new BasicNameValuePair("pageNum", pageNum));  //上传页码
		DownloadTaskManager.getInstance(mContext).submit(
				"http://mobile.app.example/appServer/user/messList?",requestParams,
				"messList", this, null);
	}


}
