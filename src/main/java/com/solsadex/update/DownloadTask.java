/*
 * Downloads a file from a URL into a directory and reports to a DownloadListener. onStart gets the
 * file name on the worker thread. Then onStep gets the content length and onProgress the bytes
 * received so far, both on the UI thread through publishProgress. At the end onFinish gets the
 * result and the saved path, or onCancel runs if the task was cancelled.
 */
package com.solsadex.update;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import config.ApiUrls;

/**
 * 下载apk：execute(下载地址, 保存目录)，通过DownloadListener报告开始、文件大小、进度和结果。
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
	/**
	 * The first value of every publishProgress pair is one of these tags, and it tells
	 * onProgressUpdate which listener method gets the second value.
	 */
	private static final int STEP = 0;
	private static final int PROGRESS = 1;

	private DownloadListener listener;
	private String filePath = "";

	public DownloadTask(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = params[0];
		String dir = params[1];
		// 文件名取下载地址最后一段（去掉参数），没有时用 update.apk
		String apkName = url.substring(url.lastIndexOf("/") + 1);
		if (apkName.indexOf("?") >= 0) {
			apkName = apkName.substring(0, apkName.indexOf("?"));
		}
		if (apkName.length() == 0) {
			apkName = "update.apk";
		}
		listener.onStart(apkName);
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File apkFile = new File(folder, apkName);
		// The path is set before connecting, so onFinish reports it even when the download fails.
		filePath = apkFile.getPath();

		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(ApiUrls.route(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// A non-200 response returns before the output file is opened.
				return false;
			}
			int length = conn.getContentLength();
			// The length is -1 when the server sends none, and onStep receives it as it is.
			publishProgress(STEP, length);
			is = conn.getInputStream();
			fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[1024];
			int count = 0;
			int numread;
			while ((numread = is.read(buf)) != -1) {
				// Both the task's own cancel flag and the listener's are checked before each
				// write. When the task itself was cancelled, AsyncTask calls onCancelled instead
				// of onPostExecute; when only the listener's flag is set, onFinish gets false.
				if (isCancelled() || listener.isCancelled()) {
					return false;
				}
				fos.write(buf, 0, numread);
				count += numread;
				// One progress update is published per chunk of up to 1024 bytes, carrying the
				// running total.
				publishProgress(PROGRESS, count);
			}
			fos.flush();
			// 长度未知(-1)时不比较
			return length < 0 || count == length;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every return path, including the early returns inside the loop.
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values[0] == STEP) {
			listener.onStep(values[1]);
		} else {
			listener.onProgress(values[1]);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		listener.onFinish(result, filePath);
	}

	@Override
	protected void onCancelled() {
		listener.onCancel();
	}
}
