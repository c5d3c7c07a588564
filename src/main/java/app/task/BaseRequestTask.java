/*
 * Runs one HTTP request off the main thread through HttpHelper.send and reports the result to a
 * ResultListener. doInBackground brackets the request with two progress calls, which reach
 * onRequestProgress on the main thread. onPostExecute passes the reply to onRequestFinished, which
 * calls listener.onResponse with the apiName saved during the request. The AsyncTask callbacks are
 * final, so subclasses change behaviour only through sendRequest, onRequestProgress and
 * onRequestFinished.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import app.api.HttpHelper;
import app.util.Logger;
import callback2.ResultListener;
import com.solsadex.constant.ResponseMessages;

/**
 * 后台请求任务：execute(url, apiName, HashMap&lt;String,String&gt; params, String session, Boolean raw)，
 * 后台 sendRequest 发送请求，主线程 onRequestProgress（开始时带一个值，结束时为空）与 onRequestFinished(响应内容)。
 * 网络失败时 onRequestFinished 收到一段非 JSON 的提示文字。
 */
public class BaseRequestTask extends AsyncTask<Object, String, String> {

    protected Context context;
    protected ResultListener listener;
    /**
     * Written in sendRequest on the worker thread and read in onRequestFinished, which AsyncTask
     * runs after doInBackground returns.
     */
    protected String apiName;

    public BaseRequestTask(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final String doInBackground(Object... args) {
        // The start arrives as a one-element array and the end as an empty one, so
        // onRequestProgress tells them apart by progress.length.
        publishProgress("");
        String result = sendRequest(args);
        publishProgress();
        return result;
    }

    /**
     * args: [0] url, [1] apiName, [2] HashMap params (raw 时可为 null), [3] session, [4] Boolean raw
     */
    @SuppressWarnings("unchecked")
    protected String sendRequest(Object... args) {
        String url = (String) args[0];
        apiName = (String) args[1];
        HashMap<String, String> params = (HashMap<String, String>) args[2];
        // raw is true only when a fifth argument is Boolean.TRUE; a four-element call posts the
        // params as a form.
        boolean raw = args.length > 4 && Boolean.TRUE.equals(args[4]);
        try {
            return HttpHelper.send(url, params, raw);
        } catch (Exception e) {
            Logger.error("BaseRequestTask", url + " " + e);
            // Any exception, a non-2xx status included, turns into this text, which
            // ResponseChecker.isValid rejects because it is not JSON.
            return ResponseMessages.MESSAGE_NETWORK_ERROR;
        }
    }

    @Override
    protected final void onProgressUpdate(String... progress) {
        onRequestProgress(progress);
    }

    protected void onRequestProgress(String... progress) {
    }

    @Override
    protected final void onPostExecute(String result) {
        onRequestFinished(result);
    }

    protected void onRequestFinished(String result) {
        // With no listener the reply is dropped.
        if (listener != null) {
            listener.onResponse(apiName, result);
        }
    }
}
