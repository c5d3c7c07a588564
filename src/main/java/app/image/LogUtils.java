/*
 * Writes error messages through Logger under the fixed tag "solsadex".
 */
package app.image;

import app.util.Logger;

/**
 * 单参数错误日志
 */
public class LogUtils {

	public static void logError(String msg) {
		Logger.error("solsadex", msg);
	}
}
