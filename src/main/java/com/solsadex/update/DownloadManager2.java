/*
 * Downloads an update package on a background thread, resuming and retrying as needed, then opens
 * the system installer on it. getInstance builds one shared manager whose download folder is
 * chosen once from the storage state. addDownload starts at most one DownloadTask per URL and
 * tracks it in a concurrent map until its thread ends. Each task reports progress and completion
 * through a NotificationHelper, and installApk launches the package installer on the finished
 * file.
 */
package com.solsadex.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.solsadex.constant.AppUtils;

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

/**
 *          提供自动更新 多线程下载功能，包含方法：新建下载任务、取消下载任务。
 */
class DownloadManager2 {
	private static DownloadManager2 instance = null;

	/** 当前所有下载任务 */
	private ConcurrentHashMap<String, DownloadTask> tasks = null;

	private String downloadDir = "";
	private Context context = null;

	/**
	 * 根据上下文对象初始化管理器和下载目录
	 * 
	 * @param context
	 */
	private DownloadManager2(Context context) {
		this.context = context;
		// The folder is fixed here: external storage when it is mounted, otherwise the app's
		// internal files folder, both under solsadex/update/.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// 如果sdcard可用，保存到sdcard上
			String sdcardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			downloadDir = sdcardDir + "/solsadex/update/";
		} else {
			// sdcard不可用时保存到应用目录
			downloadDir = context.getFilesDir().getAbsolutePath() + "/solsadex/update/";
		}
		tasks = new ConcurrentHashMap<String, DownloadTask>();
	}

	/**
	 * 单例模式
	 * 
	 * @param context
	 * @return
	 */
	protected static DownloadManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager2(context);
		}
		return instance;
	}

	/**
	 * 下载apk文件
	 * 
	 * @param url
	 */
	protected boolean addDownload( String url,NotificationHelper notificationHelper) {
		boolean result = false;
		AppUtils.printDebug("addDownloadApp",tasks.size()+" "+url);
		// A request for a URL already in the map is refused and returns false. The entry is
		// removed only when that task's thread finishes.
		if (!tasks.containsKey(url)) {
			DownloadTask task = new DownloadTask(url,notificationHelper);
			tasks.put(url, task);
			task.start(url);
			result = true;
		}
		return result;
	}

	/**
	 * 安装apk
	 * 
	 */
	protected  static void installApk(Context context,String apkFile ) {

		// The install goes ahead only when AppUtils.ensureDirectory reports true for the file
		// path.
		boolean fileExists = AppUtils.ensureDirectory(apkFile, false, false);
		if (fileExists) {
			chmodFile(context,"", apkFile);
			// 提示用户安装
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://" + apkFile),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 对指定文件进行chmod操作
	 * 
	 * @param context
	 * @param permission
	 * @param path
	 */
	protected static void chmodFile(Context context,String permission, String path) {
		try {
			// Runtime.exec starts the command without waiting for it to finish; an IOException is
			// printed and otherwise ignored.
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 单个下载任务，在独立线程中下载指定URL的文件，失败时重试
	 */
	class DownloadTask implements Runnable{
		private String url = "";
		private String apkPath;
		NotificationHelper listener;
		boolean running = false;

		protected DownloadTask(String url,NotificationHelper notificationHelper) {
			this.url = url;
			this.listener = notificationHelper;
			// Every task writes to the same base path, so the partial file is solsadex.apk.tmp and
			// the finished one is solsadex.apk.apk in downloadDir.
			apkPath =
					downloadDir  +"solsadex.apk";
		}

		protected void start(String url) {
			AppUtils.printDebug("",apkPath);
			running = true;
			new Thread(this).start();
		}

		private boolean download(String url) {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(config.ApiUrls.route(url));
			AppUtils.ensureDirectory(downloadDir,true,true);
			File f = new File(apkPath + ".tmp");
			HttpEntity entity = null;
			long downloaded = 0;
			// The length of any earlier partial file becomes the Range start, so an interrupted
			// download resumes. With no file the length is 0 and the whole file is requested.
			downloaded = f.length();
			get.setHeader("Range", "bytes=" + downloaded + "-");
			AppUtils.printDebug("DownloadAppManager", ""
					+ f.length());
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(f, true /* append */);
				HttpResponse resp = client.execute(get);
				int code = resp.getStatusLine().getStatusCode();
				// Only 200 and 206 are accepted; any other status returns false so that run can
				// try again.
				if (code == HttpStatus.SC_OK || code == HttpStatus.SC_PARTIAL_CONTENT) {
					if (code == HttpStatus.SC_OK) {// 服务器忽略 Range 时返回整个文件，从头写入
						fos.getChannel().truncate(0);
						downloaded = 0;
					}
					entity = resp.getEntity();
					if (null != entity) {
						// The expected size is the bytes already on disk plus the body length. For
						// example, 400000 saved bytes plus a 600000-byte body gives 1000000, and
						// after 100000 more bytes the progress is 500000*100/1000000 = 50.
						long filesize = downloaded + entity.getContentLength();
						AppUtils.printDebug("获取文件大小", " " + entity.getContentLength());
						InputStream is = entity.getContent();
						byte[] buf = new byte[16384];
						long total = downloaded;
						int count = 0;
						while (-1 != (count = is.read(buf))) {
							fos.write(buf, 0, count);
							fos.flush();
							total += count;
							if (listener != null)
							listener.updateProgress((int) ((total * 100) / filesize));
						}
						// A short body leaves the partial file in place and returns false, so the
						// next attempt resumes from it.
						if (total < filesize) {
							AppUtils.printDebug("", " "+ url);
							return false;
						}
						AppUtils.printDebug("", " " + url);
						AppUtils.printDebug("开始安装文件", " " + url);
						boolean result=f.renameTo(new File(apkPath + ".apk"));
						AppUtils.printDebug("",apkPath+" "+result);
						if(listener!=null){
							installApk(context,apkPath + ".apk");
						}
						
						AppUtils.printDebug("", " " + url);
						listener.showDownloadComplete(apkPath + ".apk",true,null);
						return true;
					}
				} else {
					// 获取文件失败
					// 打印错误信息
					AppUtils.printDebug("DownloadAppManager", "" + url + " "
							+ resp.getStatusLine().getStatusCode());
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (entity != null) {
					try {
						entity.consumeContent();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

			return false;
		}
		
		@Override
		public void run() {
			int count = 5;
			// At most five attempts run, and each one, even a successful one, is followed by a
			// three-second sleep. Success or cancel stops further attempts.
			while (running && count-->0) {
				try {
					AppUtils.printDebug("retry",""+count);
					if(download(url)){
						running = false;
					}
					Thread.sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			tasks.remove(url);
			
			// running is still true only when every attempt failed without a cancel, and only then
			// is the toast shown.
			if(running){
				AppUtils.showToast(context, "");		
			}
		}

		/**
		 * Cancel only stops later attempts; a download already under way runs to its end.
		 */
		protected void cancel() {
			running = false;
		}
	}

	
}
