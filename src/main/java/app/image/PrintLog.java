/*
 * Writes info messages through Logger under the fixed tag "ImageLoader".
 */
package app.image;

import app.util.Logger;

/**
 * 单参数信息日志
 */
public class PrintLog {

	public static void logInfo(String msg) {
		Logger.info("ImageLoader", msg);
	}
}
