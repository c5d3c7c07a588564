/*
 * Exposes ImageCache's cleared flag, which stays false until the first clear() and then reports
 * whether every cache file was deleted.
 */
package cache;

/**
 * 缓存状态查询
 */
public class CacheUtils {

	/** 最近一次ImageCache.clear()是否已删净磁盘缓存 */
	public static boolean isCacheCleared() {
		return ImageCache.cleared;
	}
}
