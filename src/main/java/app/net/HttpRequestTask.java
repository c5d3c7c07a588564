/*
 * Subclasses BaseRequestTask and only passes context and listener to the parent, so requests are
 * sent and reported exactly as BaseRequestTask does.
 */
package app.net;

import android.content.Context;

import app.task.BaseRequestTask;
import callback2.ResultListener;

/**
 * callback2.BaseHandler 的请求任务：与 BaseRequestTask 同一引擎，
 * 完成后在主线程调用 listener.onResponse(method, 响应内容)。
 */
public class HttpRequestTask extends BaseRequestTask {

	public HttpRequestTask(Context context, ResultListener listener) {
		super(context, listener);
	}
}
