/*
 * Keeps one shared TransactionList that asks the server for the current month's transactions and
 * turns the JSON reply into two public string arrays. loadTransactions sends the request to
 * DownloadTaskManager with the tag "tranList". The manager later calls back into onResult, which
 * matches that tag and fills monthSummaries and dayTransactions. Both arrays stay null until the
 * first successful reply. A non-zero "state" shows the server's message as a toast, using the
 * Context saved by the latest getInstance call.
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
import org.json.JSONArray;
import org.json.JSONObject;

// 交易列表的信息

public class TransactionList implements DownloadCallback {

	/**
	 * Every getInstance call replaces this value, so toasts raised in onResult use whichever
	 * Context asked most recently.
	 */
	private static Context appContext = null;
	private static TransactionList instance;
	/**
	 * Holds one row per month: [0] month, [1] monthInc, [2] monthExp. Values come from optString,
	 * so a missing key becomes "".
	 */
	public String[][] monthSummaries; // 月度交易汇总
	/**
	 * Indexed as [month][entry][field], with the month index matching monthSummaries. Field order
	 * is buzzName, buzzPicLink, cash, gold, tranState, tranTotal, tranTime.
	 */
	public String[][][] dayTransactions; // 每月的交易明细

	private TransactionList() {
	}

	/**
	 * The instance is created on the first call; every call also swaps in the given Context.
	 */
	public static TransactionList getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new TransactionList();
		}
		return instance;
	}

	// 下载状态改变
	@Override
	public void onStateChanged(String id, int state, Object param) {
	}

	// 下载完成
	@Override
	public void onResult(String id, String data, int succ, Object param) {

		// Only STATE_DONE replies are parsed. A reply without "state" or "message" throws, and the
		// outer catch only prints the stack trace.
		if (succ == DownloadTaskManager.STATE_DONE) {
			try {
				AppUtils.printDebug("任务下载完成，下载结果为", data);
				JSONObject obj = AppUtils.parseJsonObject(data);
				String state = obj.getString("state");
				String message = obj.getString("message");
				
				AppUtils.printDebug("返回的结果状态为", state);
				
				if (id.equals("tranList")) {
					if (state.equals("0")) {
						JSONObject jsonData = null;
						// getJSONObject throws when "data" is absent or is not an object. That
						// exception is swallowed, so jsonData stays null and the arrays keep their
						// old contents.
						try {
							jsonData = obj.getJSONObject("data");
						} catch (Exception e) {
						}
						
						if (jsonData != null) {
							/*
							data{monthTranArray[ month {
							month, monthInc, monthExp, dayTranArray ([
							buzzName, buzzPicLink, cash, gold, tranState,
							tranTotal, tranTime]) } ]}
							*/
							JSONArray monthTranArray = AppUtils.getJsonArray(jsonData, "monthTranArray");
							int monthCount = monthTranArray.length();
							// Both arrays are replaced before the loop runs. If a later month
							// throws, the new arrays stay partly filled and their unfilled rows
							// are null.
							monthSummaries = new String[monthCount][3];
							dayTransactions = new String[monthCount][][];
							for (int i=0; i<monthCount; i++) {
								monthSummaries[i][0] = monthTranArray.getJSONObject(i).optString("month");
								monthSummaries[i][1] = monthTranArray.getJSONObject(i).optString("monthInc");
								monthSummaries[i][2] = monthTranArray.getJSONObject(i).optString("monthExp");
								// Unlike the optString reads, getJSONArray throws if a month has
								// no dayTranArray.
								JSONArray dayTranArray = monthTranArray.getJSONObject(i).getJSONArray("dayTranArray");
								int dayCount = dayTranArray.length();
								// Each entry gets seven slots, filled in the order noted below;
								// for example, a month with 3 entries becomes a 3x7 array.
								dayTransactions[i] = new String[dayCount][7];
								for (int j=0; j<dayCount; j++) {
									// buzzName, buzzPicLink, cash, gold, tranState, tranTotal, tranTime
									dayTransactions[i][j][0] = dayTranArray.getJSONObject(j).optString("buzzName");
									dayTransactions[i][j][1] = dayTranArray.getJSONObject(j).optString("buzzPicLink");
									dayTransactions[i][j][2] = dayTranArray.getJSONObject(j).optString("cash");
									dayTransactions[i][j][3] = dayTranArray.getJSONObject(j).optString("gold");
									dayTransactions[i][j][4] = dayTranArray.getJSONObject(j).optString("tranState");
									dayTransactions[i][j][5] = dayTranArray.getJSONObject(j).optString("tranTotal");
									dayTransactions[i][j][6] = dayTranArray.getJSONObject(j).optString("tranTime");
								}
							}
						}
					}
					else {
						AppUtils.showToast(appContext, message + " - 状态码：" + state);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (succ == DownloadTaskManager.STATE_LOADING) {
			// A STATE_LOADING result is handled as a failed download: it is logged and the user
			// sees a network-error toast.
			AppUtils.printDebug("下载失败", "请检查网络或重新连接");
			AppUtils.showToast(appContext, "网络异常");
		}
	}
	
	/**
	 * Returns as soon as the request is queued. The arrays are only updated later, in onResult.
	 * Screen width and height are sent as decimal strings.
	 */
	public void loadTransactions(Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		UserAccount userAccount = UserAccount.getInstance(context);
		
		params.add(new BasicNameValuePair("userId", userAccount.userId));
		params.add(new BasicNameValuePair("year", AppUtils.getCurrentYear()));
		params.add(new BasicNameValuePair("month", AppUtils.getCurrentMonth()));
		params.add(new BasicNameValuePair("deviceWide", "" + AppUtils.getScreenWidth(context)));
		params.add(new BasicNameValuePair("deviceHeight", "" + AppUtils.getScreenHeight(context)));
		DownloadTaskManager.getInstance(context).submit("http://mobile.service.example/appServer/user/tranList?", params, "tranList", this, null);
	}
}
