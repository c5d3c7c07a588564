/*
 * Caches strings and bitmaps in a process-wide singleton. Each value lives in a memory map and in
 * one file per key under the app cache's ImageCache directory. Writes go to both layers; reads try
 * memory first and fall back to the file. The file stores the lifetime in seconds ahead of the
 * payload and uses its modification time as the write time. readFile passes the computed expiry
 * through lastExpiry, which the calling get method copies into memExpiry straight away. All public
 * methods are synchronized, so that hand-off cannot interleave.
 */
package cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 字符串与图片缓存：内存加磁盘，每条记录带有效期（秒）。没有或已过期时返回null。
 */
public class ImageCache {

	private static ImageCache instance;
	/** 最近一次clear()是否删净了磁盘缓存，供CacheUtils读取 */
	static boolean cleared = false;

	private final File dir;
	/**
	 * Strings sit under the key and bitmaps under key + "#bmp", so a string and a bitmap with the
	 * same key never overwrite each other in memory.
	 */
	private final HashMap<String, Object> memValues = new HashMap<String, Object>();
	/**
	 * Absolute expiry in milliseconds per memValues key; 0 means never, and a missing entry counts
	 * as expired.
	 */
	private final HashMap<String, Long> memExpiry = new HashMap<String, Long>();

	private ImageCache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(new File(context.getApplicationContext().getCacheDir(), "ImageCache"));
		}
		return instance;
	}

	/** 读取字符串；没有或已过期时返回null */
	public String getString(String key) {
		return getString(key, -1);
	}

	/**
	 * 读取字符串，maxAgeSeconds>=0时另要求写入至今不超过这么多秒
	 */
	public synchronized String getString(String key, long maxAgeSeconds) {
		if (key == null) return null;
		Object value = memValues.get(key);
		// A maxAgeSeconds limit always goes to the file, because memory keeps only the expiry, not
		// the write time needed to check age.
		if (value instanceof String && !expired(memExpiry.get(key)) && maxAgeSeconds < 0) {
			return (String) value;
		}
		byte[] data = readFile(key, "s", maxAgeSeconds);
		if (data == null) return null;
		try {
			String str = new String(data, "UTF-8");
			memValues.put(key, str);
			// lastExpiry was set by the readFile call just above.
			memExpiry.put(key, lastExpiry);
			return str;
		} catch (Exception e) {
			return null;
		}
	}

	/** 写入字符串，seconds秒后过期（<=0为不过期） */
	public synchronized void putString(String key, String value, int seconds) {
		if (key == null || value == null) return;
		// Example: seconds 60 at time T gives expiry T + 60000 ms; the long factor keeps large
		// second counts from overflowing int.
		long expiry = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0L;
		memValues.put(key, value);
		memExpiry.put(key, expiry);
		try {
			writeFile(key, "s", seconds, value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取图片；width>0且sample为true时按不小于width的宽度采样解码
	 */
	public synchronized Bitmap getBitmap(String key, int width, boolean sample) {
		if (key == null) return null;
		Object value = memValues.get(key + "#bmp");
		// A memory hit is returned as it was decoded before, whatever width and sample ask for
		// this time.
		if (value instanceof Bitmap && !expired(memExpiry.get(key + "#bmp"))) {
			return (Bitmap) value;
		}
		byte[] data = readFile(key, "b", -1);
		if (data == null) return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (sample && width > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int inSample = 1;
			// Doubles the sample size while the halved width still reaches width. Example:
			// outWidth 1000 and width 200 go from 1 to 2 (500 ≥ 200), then to 4 (250 ≥ 200), then
			// stop at 125 < 200, so the bitmap decodes 250 pixels wide.
			while (opts.outWidth / (inSample * 2) >= width) {
				inSample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = inSample;
		}
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (bmp != null) {
			memValues.put(key + "#bmp", bmp);
			memExpiry.put(key + "#bmp", lastExpiry);
		}
		return bmp;
	}

	/** 写入图片，seconds秒后过期（<=0为不过期） */
	public synchronized void putBitmap(String key, Bitmap bmp, int seconds) {
		if (key == null || bmp == null) return;
		long expiry = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0L;
		memValues.put(key + "#bmp", bmp);
		memExpiry.put(key + "#bmp", expiry);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect; if compress fails, the bitmap is
		// kept only in memory.
		if (bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
			writeFile(key, "b", seconds, out.toByteArray());
		}
	}

	/** 清空内存与磁盘缓存 */
	public synchronized void clear() {
		memValues.clear();
		memExpiry.clear();
		boolean ok = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// One failed delete marks the result false, but the loop still tries the remaining
				// files.
				if (!f.delete()) ok = false;
			}
		}
		cleared = ok;
	}

	/** 释放内存缓存，磁盘缓存保留 */
	public synchronized void release() {
		memValues.clear();
		memExpiry.clear();
	}

	/**
	 * Expiry found by the last successful readFile; meaningful only right after that call inside
	 * the same synchronized method.
	 */
	private long lastExpiry;

	private static boolean expired(Long expiry) {
		// Example: expiry 0 never expires; expiry 5000 at current time 6000 has expired; null,
		// meaning no memory entry, also counts as expired, so the caller falls back to the file.
		return expiry == null || (expiry > 0 && expiry < System.currentTimeMillis());
	}

	private File fileFor(String key, String kind) {
		// The "s" or "b" prefix before the key's MD5 hex keeps string and bitmap files of the same
		// key apart.
		return new File(dir, kind + md5(key));
	}

	// 文件格式：有效期秒数(long，<=0为不过期)、内容；写入时间即文件的修改时间
	private byte[] readFile(String key, String kind, long maxAgeSeconds) {
		File file = fileFor(key, kind);
		if (!file.exists()) return null;
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			long seconds = in.readLong();
			long saved = file.lastModified();
			long age = System.currentTimeMillis() - saved;
			// Example: seconds 60 and a file modified 90000 ms ago give 90000 > 60000, so the file
			// is deleted and null returned.
			if (seconds > 0 && age > seconds * 1000L) {
				in.close();
				in = null;
				file.delete();
				return null;
			}
			// Unlike lifetime expiry, the age limit only hides the file from this caller and does
			// not delete it.
			if (maxAgeSeconds >= 0 && age > maxAgeSeconds * 1000L) {
				return null;
			}
			// The first 8 bytes are the long written by writeFile, so the remaining bytes are the
			// payload.
			byte[] data = new byte[(int) file.length() - 8];
			in.readFully(data);
			// Expiry counts from the modification time, so rewriting the file restarts its
			// lifetime.
			lastExpiry = seconds > 0 ? saved + seconds * 1000L : 0L;
			return data;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}

	private void writeFile(String key, String kind, int seconds, byte[] data) {
		dir.mkdirs();
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(fileFor(key, kind)));
			// writeLong widens seconds to 8 bytes, matching readLong and the length-minus-8 in
			// readFile.
			out.writeLong(seconds);
			out.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	private static String md5(String key) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// Two lowercase hex digits per byte give a 32-character name.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the key's decimal hashCode becomes the file name
			// instead.
			return String.valueOf(key.hashCode());
		}
	}
}
