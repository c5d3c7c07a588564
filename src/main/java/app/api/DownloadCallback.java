package app.api;

/**
 * 回调接口,数据请求状态回调
 *
 */
public interface DownloadCallback {
    /** 数据请求状态回调 **/
	void onStateChanged(String resPath, int state, Object tag);
    /** 数据结果回调 **/
    void onResult(String url, String result, int state, Object tag);
}
