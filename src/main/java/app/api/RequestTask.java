/*
 * Runs one server request on top of BaseRequestTask and turns the raw reply into a ResultListener
 * callback. sendRequest records the URL from args[1] and logs the arguments before delegating,
 * onRequestProgress shows or dismisses an optional wait dialog, and onRequestFinished sorts
 * replies by the JSON state field into success or a RequestFail message.
 */
package app.api;

import android.app.Activity;

import app.util.Logger;
import callback2.ResultListener;
import com.solsadex.constant.AppUtils;
import com.solsadex.pro.view.LoadingDialog;
import com.solsadex.pro.view.WaitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.task.BaseRequestTask;

public class RequestTask extends BaseRequestTask {
    private boolean fromCache;

    private String url;

    private Activity activity;
    private LoadingDialog progressDialog;
    private String loadingMessage;

    private ResultListener callback;
    private Map<String, String> cachedUrls;
    /**
     * Holds URLs registered through ignoreUrl; they must be added before the request starts,
     * because sendRequest checks them only once.
     */
    private Map<String, String> ignoredUrls;
    private boolean showDialog;

    public RequestTask(Activity activity, ResultListener callback, boolean dialog) {
        super(activity, callback);
        loadingMessage = "数据加载中...";
        cachedUrls = new HashMap<String, String>();
        ignoredUrls = new HashMap<String, String>();
        fromCache = false;
        showDialog = false;

        this.activity = activity;
        this.callback = callback;
        showDialog = dialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String sendRequest(Object... args) {
        if (ignoredUrls.containsKey(args[1])) {
            showDialog = false;
        }

        if (cachedUrls.containsKey(args[1]))
            fromCache = true;
        url = (String) args[1];
        AppUtils.logError("请求url:", args[1]+"");
        AppUtils.logError("请求参数param: ", args[2]+"");
        return super.sendRequest(args);
    }

    @Override
    protected void onRequestProgress(String... progress) {
        super.onRequestProgress(progress);
        try {
            // An empty progress call means loading is over; a non-empty call creates the dialog
            // once, and only while showDialog is still true.
            if (progress == null || progress.length == 0) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                if (showDialog && progressDialog == null) {
                    progressDialog = WaitDialog.create(activity, "");
                    progressDialog.show();
                }
            }
        } catch (Exception exception) {
            Logger.printStackTrace(exception);
        }
    }

    @Override
    protected void onRequestFinished(String server_data) {
        if (progressDialog != null)
            progressDialog.dismiss();

        // Once the activity is finishing, no callback is made, so listeners never receive a reply
        // for a closing screen.
        if (activity.isFinishing()) {
            return;
        } else {
            JSONObject jsonObject = JsonParser.parseJsonObject(server_data);
            String return_code = JsonParser.getStringValue(jsonObject, "state");
            String mess = JsonParser.getStringValue(jsonObject, "message");
            AppUtils.logError("返回 result", server_data + "");
            AppUtils.logError("返回 return_code", return_code + "");
            AppUtils.logError("返回 mess", mess + "");
            // State "0" or "2023" passes the raw reply through. Any other state, unless fromCache,
            // becomes the message plus RequestFail: state "5" with message "code expired" gives
            // "code expiredRequestFail", and an empty message falls back to the whole reply text.
            if (return_code.trim().equals("0") || return_code.trim().equals("2023") || fromCache) {
                callback.onResponse(url, server_data);
            } else {
                String message = mess;
                if (message == null || message.equals("")) {
                    message = server_data;
                }
                callback.onResponse(url, (message + "RequestFail").trim());
            }
        }
    }

    public void ignoreUrl(String url) {
        ignoredUrls.put(url, "");
    }
}
