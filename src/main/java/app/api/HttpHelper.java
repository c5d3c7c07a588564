/*
 * Sends HTTP requests and returns the reply body as a UTF-8 string. request turns a NameValuePair
 * list into an ordered map and hands it to send. send routes the address through ApiUrls.route and
 * opens a connection with 15-second connect and read timeouts. It then either posts the map as a
 * URL-encoded form or, in raw mode, sends no body. Any status outside 200–299 becomes an
 * IOException, and the finally block disconnects the connection on every path.
 */
package app.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import app.util.UrlEncoder;
import config.ApiUrls;

/**
 * HTTP 请求引擎：BaseRequestTask、HttpRequestTask 和 DownloadTaskManager 共用。
 * 连接前经过 ApiUrls.route；参数以 UTF-8 表单 POST，raw 请求按原地址 GET。
 */
public class HttpHelper {

	private static final int TIMEOUT_MS = 15000;
	private static final String CHARSET = "UTF-8";

	/**
	 * 同步请求（DownloadTaskManager 在工作线程调用，taskId 只用于区分任务），返回响应内容；失败抛出异常
	 */
	public static String request(String url, List<NameValuePair> params, String taskId) throws IOException {
		// LinkedHashMap keeps the list order in the form body; a repeated name keeps its first
		// position but takes its last value.
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (params != null) {
			for (NameValuePair pair : params) {
				map.put(pair.getName(), pair.getValue());
			}
		}
		return send(url, map, false);
	}

	/**
	 * 发送请求并返回响应内容；HTTP 状态不是 2xx 时抛出 IOException
	 */
	public static String send(String url, Map<String, String> params, boolean raw) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.route(url)).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			// In raw mode no output is requested, so HttpURLConnection keeps its default GET and
			// params are not sent at all.
			if (!raw) {
				byte[] body = encodeForm(params).getBytes(CHARSET);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// The request is actually sent here; for example a 404 throws "HTTP 404" before any
			// body is read.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			in.close();
			return new String(bytes.toByteArray(), CHARSET);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Joins entries as key=value with '&', both sides passed through UrlEncoder, so a null value
	 * gives "key=" and a null or empty map gives an empty body.
	 */
	private static String encodeForm(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(UrlEncoder.encode(entry.getKey())).append('=').append(UrlEncoder.encode(entry.getValue()));
			}
		}
		return sb.toString();
	}
}
