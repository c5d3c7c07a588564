package com.solsadex.constant;

import java.util.HashMap;
import java.util.Map;

public class DataCache {

	private static DataCache instance;
	private Map<String, String> cache = new HashMap<String, String>();

	private DataCache() {
	}

	/**
	 * Created on first call and kept for the life of the process.
	 */
	public static DataCache getInstance() {
		if (instance == null) {
			instance = new DataCache();
		}
		return instance;
	}

	/**
	 * Memory first; on a miss StringCache is asked with 24*60*60 = 86,400, one day in seconds
	 * (StringCache takes seconds).
	 */
	public String load(String key) {
		String value = cache.get(key);
		if (value == null) {
			StringCache sc = new StringCache();

			value = sc.get(key, 24 * 60 * 60);
			// Null and empty results are returned but not kept, so later calls ask StringCache
			// again.
			if (value != null && !"".equals(value)) {
				cache.put(key, value);
			}
		}
		return value;
	}

	public void clear() {
		cache.clear();
	}
}
