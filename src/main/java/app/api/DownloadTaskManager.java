/*
 * Runs each HTTP request on its own thread, keyed by a caller-chosen task id, and refuses an id
 * that is already in flight. submit registers a RequestTask in the shared concurrent map and
 * starts it. The task retries HttpHelper.request, removes itself from the map, then reports the
 * id, result and final state through DownloadCallback.onResult on the worker thread. Only one
 * manager exists, created lazily by getInstance.
 */
package app.api;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;

import com.solsadex.constant.AppUtils;

/**
 * 线程下载管理器
 *
 */



public class DownloadTaskManager {
	/** 完成定义 **/
	public static final int STATE_IDLE = 0;
	public static final int STATE_DONE = 1;
	public static final int STATE_LOADING = 2;
	private static DownloadTaskManager instance = null;
	private ConcurrentHashMap<String, RequestTask> tasks = null;
	
	private DownloadTaskManager(Context context) {
		tasks = new ConcurrentHashMap<String, RequestTask>();
	}
	
	public static DownloadTaskManager getInstance(Context context) {
		// The context from the first call creates the single instance; contexts passed later are
		// ignored, and this manager keeps none of them.
		if(instance == null) instance = new DownloadTaskManager(context);
		return instance;
	}
	
	/**
	 * 提交请求任务
	 */
	public boolean submit(String url, List<NameValuePair> params, String taskId, DownloadCallback listener, Object tag) {
		boolean flag = false;
		// A task id stays in the map until its worker finishes, so resubmitting the same id in the
		// meantime returns false and starts nothing.
		if(! tasks.containsKey(taskId)) {
			RequestTask task = new RequestTask(url, params, taskId, listener, tag);
			tasks.put(taskId, task);
			task.start();// 启动任务
			
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 释放工作
	 */
	protected void release() {
		tasks.clear();
        tasks = null;
        System.gc();
	}
	
	class RequestTask implements Runnable {
		boolean running = false;// 是否运行
		private String url;// 需要下载的地址
		private DownloadCallback listener;// 任务状态监听器
		private Object tag;// 请求的外部参数
		private int state;
		private List<NameValuePair> params;
		private String taskId;
		private String result;
		
		protected RequestTask(String url, List<NameValuePair> params, String taskId, DownloadCallback listener, Object tag) {
			this.url = url;
			this.params = params;
			this.taskId = taskId;
			this.listener = listener;
			this.tag = tag;
		}
		
		/** 启动任务 **/
		protected void start() {
			running = true;
			state = STATE_IDLE;
			new Thread(this).start();// 启动线程
		}
		
		/**
		 * 发送http请求
		 */
		private String sendRequest(final String url, List<NameValuePair> params, String taskId) {
			String result = null;
            try {
                result = HttpHelper.request(url, params, taskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
			return result;
		}

		/** 下载文件 **/
		@Override
		public void run() {
			state = STATE_LOADING;
			
			int reTries = 5;// 重试次数
			// The post-decrement allows at most five attempts: 5, 4, 3, 2 and 1 pass the test and
			// 0 stops it, while success clears running to end the loop early.
			while(running && reTries-- > 0) {	// 如果继请求
				try {
					result = this.sendRequest(url, params, taskId);
					// Null or an empty string counts as a failure, so after five such attempts the
					// listener gets STATE_LOADING together with that result.
					if (result != null && ! result.equals("")) {// 下载成功
						AppUtils.printDebug("DownloadTaskManager run", "下载成功");
						
						state = STATE_DONE;
						running = false;
					}
					Thread.sleep(1000);//下载失败，线程暂停1000毫秒后继续下载
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The task is removed before the callback, so the listener can submit the same id
			// again from inside onResult.
			tasks.remove(taskId);
			this.notifyListener();// 通知任务监听器
		}

		/** 通知任务完成或者执行失败 **/
		private void notifyListener() {
			if(this.listener != null) {
				AppUtils.printDebug("DownloadTaskManager 通知observer", taskId);
				this.listener.onResult(this.taskId, this.result, this.state, tag);
			}
		}
	}
}
