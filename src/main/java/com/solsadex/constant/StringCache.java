/*
 * Thin read-through to the shared ImageCache's string store; it returns null while the application
 * instance is not yet available.
 */
package com.solsadex.constant;

import cache.ImageCache;

import com.solsadex.activity.MyApplication;

/**
 * 从共用缓存读取字符串，只取写入不超过maxAgeSeconds秒的记录
 */
public class StringCache {

	public String get(String key, long maxAgeSeconds) {
		if (MyApplication.getInstance() == null) {
			return null;
		}
		return ImageCache.getInstance(MyApplication.getInstance()).getString(key, maxAgeSeconds);
	}
}
