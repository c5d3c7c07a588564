package com.solsadex.update;

/**
 * 下载进度监听器，用于获取下载进度信息和下载结果。
 */
public interface DownloadListener {

	/**
	 * 当下载开始时调用
	 * 
	 * @param url
	 */
	void onStart(String url);

	/**
	 * @return 如果当前下载任务应该取消,则返回true
	 */
	boolean isCancelled();

	/**
	 * 当下载完成后被调用，在此方法中可做进一步的处理
	 * 
	 * @param result
	 * @param filePath
	 */
	void onFinish(boolean result, String filePath);

	// 下载进度，当前位置
	void onStep(int step);

	void onProgress(int i);

	void onCancel();
}
