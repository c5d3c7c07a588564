/*
 * Downloads images over HTTP into the device image directory, one thread per URL, using resumable
 * partial files. startDownload refuses a URL that is already in the shared concurrent map;
 * otherwise it registers a DownloadTask and starts it. The task skips the network when the
 * finished file already exists. Otherwise it retries downloadFile, removes its URL from the map
 * and reports the local path and state through DownloadCallback.onStateChanged. Partial data goes
 * to a .tmp file that a Range header resumes, and that file is renamed to .dat once it is
 * complete.
 */
package app.api;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.solsadex.constant.AppUtils;
import config.ApiUrls;

/**
 * 下载图片线程下载管理器
 *
 */

public class ImageDownloadManager {
	/** 完成定义 **/
	protected static final int STATE_IDLE = 0;
	public static final int STATE_DONE = 1;
	public static final int STATE_LOADING = 2;
	
	private static ImageDownloadManager instance = null;

	private ConcurrentHashMap<String, DownloadTask> tasks = null;
	private Context context;
	
	private ImageDownloadManager(Context context) {
		tasks = new ConcurrentHashMap<String, DownloadTask>();
		// The context is kept for DeviceInfo lookups, which build every local path.
		this.context = context;
	}
	
	public static ImageDownloadManager getInstance(Context context) {
		if(instance == null) instance = new ImageDownloadManager(context);
		return instance;
	}
	
	/**
	 * 开始下载文件
	 */
	public boolean startDownload(String url, DownloadCallback listener, Object tag) {
		boolean flag = false;
		if(! tasks.containsKey(url)) {
			DownloadTask task = new DownloadTask(url, listener, tag);
			tasks.put(url, task);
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
	
	class DownloadTask implements Runnable {
		boolean running = false;// 是否运行
		private String url;// 需要下载的图片
		private DownloadCallback listener;// 任务状态监听器
		private Object tag;// 请求的外部参数
		private int state;
		private String localPath;// 图片所在本地位置
		
		protected DownloadTask(String url, DownloadCallback listener, Object tag) {
			this.url = url;
			this.listener = listener;
			this.tag = tag;
            final DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
			
			this.localPath = deviceInfo.imageDir + url.substring(url.lastIndexOf("/") + 1);
		}
		
		/** 启动任务 **/
		protected void start() {
			running = false;
			AppUtils.printDebug("下载前判断文件是否存在", localPath);

			// When ensureDirectory returns true for the finished .dat file, no thread starts: the
			// task leaves the map and the listener is told STATE_DONE on the caller's thread.
			if (! AppUtils.ensureDirectory(localPath + ".dat", false, false)) {// 文件不存在
				AppUtils.printDebug("下载文件", localPath);
				
				running = true;
				state = STATE_IDLE;
				new Thread(this).start();// 启动线程
			} else {// 存在
				AppUtils.printDebug("图片已存在", "不要重新下载！");
				
				tasks.remove(url);// 移除完成任务
				state = STATE_DONE;// 执行完成
				this.notifyObserver();// 通知观察者
			}
		}
		
		/**
		 * 网络读取文件到本地
		 */
		private boolean downloadFile(String url, String localPath) {
			if(url == null) return false;
			if(! url.startsWith("http://")) return false;
			
			HttpGet get = null;
			HttpResponse httpResponse = null;
			HttpEntity entity = null;
			boolean success = false;
			
			HttpClient client = new DefaultHttpClient();
			get = new HttpGet(ApiUrls.route(url));
			
			AppUtils.ensureDirectory(DeviceInfo.getInstance(context).imageDir, true, true);
			
			// The partial file name appends the package name and .tmp to the local path, and its
			// current length is the resume offset sent in the Range header.
			File file = new File(localPath + DeviceInfo.getInstance(context).packageName + ".tmp");
			long fileLen = file.length();
			get.setHeader("Range", "bytes=" + fileLen + "-");// 第一个100字节：bytes=-100,开始字节：bytes=100-
			AppUtils.printDebug("DownloadAppManager", "断点续传起始字节：" + fileLen);
			
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(file, true);
				httpResponse = client.execute(get);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) return false;
				// A 200 reply carries the whole body, so the append-mode file is cut back to zero
				// and the offset is reset; a 206 reply is appended after the bytes already there.
				if (statusCode == HttpStatus.SC_OK) {// 服务器忽略 Range 时返回整个文件，从头写入
					fileOutputStream.getChannel().truncate(0);
					fileLen = 0;
				}
				
				entity = httpResponse.getEntity();
				if (entity != null) {
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					
					byte[] buf = new byte[16 * 1024];
					int ch = -1;
					long count = fileLen;
					while ((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);
						fileOutputStream.flush();
						count += ch;
					}

					// Completion compares the bytes held against the offset plus the body length:
					// with 1000 bytes kept and a 206 body of 500, 1500 >= 1500 holds and the .tmp
					// file becomes .dat.
					if (count >= (length + fileLen)) {
						success = file.renameTo(new File(localPath + ".dat"));// 重命名
					}
					return success;
				}
			} catch (Exception e) {
				AppUtils.printDebug("DownloadImageManger", url);
				e.printStackTrace();
			} finally {
				// This cleanup runs on every return path, including the early return for a bad
				// status.
				if (entity != null) {// 关闭数据流
                    try {
                        entity.consumeContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
				
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return success;
		}

		/** 下载文件 **/
		@Override
		public void run() {
			state = STATE_LOADING;
			
			int reTries = 5;// 重试次数
			while(running && reTries-- > 0) {	// 如果继请求
				try {
					if(downloadFile(url, localPath)) {// 下载成功
						AppUtils.printDebug("DownloadImageManager run", "下载成功");
						
						state = STATE_DONE;
						running = false;
					}
					Thread.sleep(1000);//下载失败，线程暂停1000毫秒后继续下载
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The URL leaves the map before notifying, so a listener may start the same URL again;
			// after five failures the reported state stays STATE_LOADING.
			tasks.remove(url);
			this.notifyObserver();// 通知观察者
		}
		
		/** 通知任务完成或者执行失败 **/
		private void notifyObserver() {
			if(this.listener != null) {
				AppUtils.printDebug("DownloadImageManager 通知observer", url);
				this.listener.onStateChanged(localPath, this.state, tag);
			}
		}
	}
}
