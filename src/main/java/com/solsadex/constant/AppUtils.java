/*
 * Static helpers shared across the app: debug output gated by one flag, JSON access that returns
 * null or an empty string instead of throwing JSONException, screen size in pixels, formatting of
 * epoch-millisecond strings, directory creation, bitmap loading from assets or an image cache,
 * dp-to-pixel conversion, and toasts from any thread. The two cached-bitmap methods map a URL to a
 * file in DeviceInfo's image directory. When that file cannot be decoded, they hand the URL to
 * ImageDownloadManager and return null. Every date method builds its own formatter on each call.
 */
package com.solsadex.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.api.DeviceInfo;
import app.api.DownloadCallback;
import app.api.ImageDownloadManager;

public class AppUtils {

	/**
	 * Gates both printDebug and logError. It is not final, so code in this package can switch all
	 * of that output off at run time.
	 */
	static boolean DEBUG_ENABLED = true;

	/**
	 * Writes to standard output rather than the Android log, as tag, an arrow, then msg.
	 */
	public static void printDebug(String tag, String msg) {
		if (DEBUG_ENABLED)
			System.out.println(tag + " ----------- > " + msg);
	}
	
	/**
	 * Unlike printDebug, this goes to the Android log at error level.
	 */
	public static void logError(String tag, String errMsg) {
		if(DEBUG_ENABLED){
			Log.e(tag, errMsg);
		}
	}
	
	/**
	 * Returns null when the text is not valid JSON. If the text parses to an array or a plain
	 * value instead of an object, the cast throws ClassCastException, which is not caught here.
	 */
	public static JSONObject parseJsonObject(String resultStr) {
		JSONObject jsonObject = null;
		try {
			jsonObject = (JSONObject) new JSONTokener(resultStr).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return jsonObject;
	}

	/**
	 * Returns null when the key is absent or its value is not an array. A null jsonObject throws
	 * NullPointerException.
	 */
	public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
		JSONArray jsonArray = null;
		try {
			jsonArray = jsonObject.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	
	/**
	 * 解析已经存在对象的JSONOBJECT对象
	 * 
	 * @param key
	 * @return
	 */
	private String getJsonString(JSONObject jsonObject, String key) {
		// Starts as the empty string, so a missing key yields "" rather than null. Numbers and
		// booleans come back in their string form.
		String lastValue = "";
		try {
			lastValue = jsonObject.getString(key);
			printDebug("analyzeObjToStr解析的结果为", lastValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return lastValue;

	}
	
	/**
	 * Reads the default display's metrics. A width of 320 pixels or fewer is multiplied by the
	 * density and rounded up, so 320 at density 1.5 becomes 480. Wider screens return widthPixels
	 * unchanged.
	 */
	public static int getScreenWidth(Context context) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display screenDisplay = wm.getDefaultDisplay();
		
		screenDisplay.getMetrics(dm);
		// 得到屏幕mi密度
		float density = dm.density;
		
		int width = dm.widthPixels;
		if(width <= 320){
			// 如果像素小于320,那么转码
			width = (int) Math.ceil(width * density);
			
			return width;
		}
		return width;
	}
	
	/**
	 * Uses the same rule as getScreenWidth, but the test is on the width. With width 320, height
	 * 480 and density 1.5 the result is 720; a screen wider than 320 returns heightPixels as is.
	 */
	public static int getScreenHeight(Context context) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display screenDisplay = wm.getDefaultDisplay();
		
		
		screenDisplay.getMetrics(dm);
		
		
		// 得到屏幕mi密度
		float density = dm.density;
		
		int width = dm.widthPixels;
		
		
		int height = dm.heightPixels;
		if(width <= 320){
			// 如果像素小于320,那么转码
			height = (int) Math.ceil(height * density);
			
			return height;
		}
		return height;
	}
	
	
	/**
	 * 获得当前年
	 * 
	 * @return
	 */
	public static String getCurrentYear() {

		// Uses the default locale and time zone, so the year is the one on the device's local
		// clock.
		SimpleDateFormat simpleDateFormat = null;
		try {
			simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.printDebug("Utils", "getTimeNow: " + e.getMessage());
		}
		return simpleDateFormat.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * 获得当前日期
	 * 
	 * @return
	 */
	public static String getCurrentDay() {

		SimpleDateFormat simpleDateFormat = null;
		try {
			// Two digits, zero-padded: the 5th gives "05".
			simpleDateFormat = new SimpleDateFormat("dd", Locale.getDefault());

		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.printDebug("Utils", "getTimeNow: " + e.getMessage());
		}
		return simpleDateFormat.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * 获得当前月
	 * 
	 * @return
	 */
	public static String getCurrentMonth() {

		SimpleDateFormat simpleDateFormat = null;
		try {
			// MM is the month number, zero-padded, so March gives "03".
			simpleDateFormat = new SimpleDateFormat("MM", Locale.getDefault());

		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.printDebug("Utils", "getTimeNow: " + e.getMessage());
		}
		return simpleDateFormat.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * 日期形式的字符串.
	 */
	public static String formatDate(String dateStr) {
		// dateStr must be epoch milliseconds written in decimal; non-numeric or null text throws
		// NumberFormatException. A new formatter is made per call because SimpleDateFormat is not
		// thread-safe. Output follows the default time zone, so "0" gives 1970-01-01 in UTC but
		// 1969-12-31 in zones west of it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(Long.parseLong(dateStr)));
	}

	/**
	 * 时间和日期形式的字符串.
	 */
	public static String formatDateTime(String dateStr) {
		// HH is the 24-hour clock, so early afternoon prints as 13:05, not 1:05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(Long.parseLong(dateStr)));
	}
	
	/**
	 * 月日和时间的短时间显示.
	 */
	public static String formatMonthDayTime(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(new Date(Long.parseLong(dateStr)));
	}
	

	/**
	 * 时间形式的字符串.
	 */
	public static String formatTime(String dateStr) {

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(Long.parseLong(dateStr)));

	}

	
	/**
	 * 获得年
	 * 
	 * @param dateStr
	 * @return
	 */
	public static String formatYear(String dateStr) {

		// Parses the input like formatDate but prints only the four-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(new Date(Long.parseLong(dateStr)));

	}

	
	/**
	 * 获得月
	 * 
	 * @param dateStr
	 * @return
	 */
	public static String formatMonth(String dateStr) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return sdf.format(new Date(Long.parseLong(dateStr)));

	}
	
	/**
	 * 获得日
	 * 
	 * @param dateStr
	 * @return
	 */
	public static String formatDay(String dateStr) {

		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return sdf.format(new Date(Long.parseLong(dateStr)));

	}
	
	/**
	 * Returns true whenever something already exists at path, even a plain file. Otherwise it
	 * creates the directory only when both data and write are true, calling mkdirs up to four
	 * times and logging after each failed try except the last. If either flag is false it returns
	 * false without touching the file system. The method is synchronized on the class, so
	 * concurrent callers do not race on mkdirs.
	 */
	public synchronized static boolean ensureDirectory(String path, boolean data, boolean write) {
		boolean isSucess = false;
		File f = new File(path);
		if (!f.exists()) {
			int i = 3;
			if (data && write) {
				while (!(isSucess = f.mkdirs()) && (i--) > 0)
					AppUtils.printDebug("Utils", "创建："+ path + " " + isSucess);
			}
		} else {
			isSucess = true;
		}
		return isSucess;
	}
	
	
	/**
	 * The cache file is imageDir joined directly to the text after the URL's last slash, plus
	 * ".dat". So "a/b/c.jpg" maps to imageDir + "c.jpg.dat", and a URL with no slash uses the
	 * whole string. URLs that end in the same name therefore share one file. Returns null when the
	 * file is missing or undecodable, after starting a download with the caller's callback.
	 */
	public static Bitmap getCachedBitmap(Context context, String imgUrl, DownloadCallback downloadCallback) {
        Bitmap bitmap = null;
  		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		String imgPath = deviceInfo.imageDir;
		String fullImgUrl = imgPath + imgUrl.substring(imgUrl.lastIndexOf("/") + 1) + ".dat";
		bitmap = BitmapFactory.decodeFile(fullImgUrl);

		if (bitmap == null) {
			printDebug("文件不存在或者损坏，开始去下载", imgUrl);
			ImageDownloadManager.getInstance(context).startDownload(imgUrl,
					downloadCallback, null);
		}

		return bitmap;
	}
	
	
	/**
	 * 从本地缓存解码图片, 不存在或损坏时开始下载.
	 * 
	 * @param context
	 * @param imgUrl
	 * @param downloadCallback
	 * @return
	 */
	public static Bitmap decodeCachedBitmap(Context context, String imgUrl, DownloadCallback downloadCallback) {
        Bitmap bitmap = null;
  		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		String imgPath = deviceInfo.imageDir;
		String fullImgUrl = imgPath + imgUrl.substring(imgUrl.lastIndexOf("/") + 1) + ".dat";

		// Turns dithering off and gives decoding a reused 32 KB scratch buffer. The purgeable
		// flags let pixel memory be reclaimed where the platform honours them.
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[32 * 1024];

		File f = new File(fullImgUrl); FileInputStream fs = null;
		// A missing file only logs the exception and leaves fs null, so decoding is skipped and
		// the download branch below runs.
		try { fs = new FileInputStream(f); 
		} catch (FileNotFoundException e) { 
			e.printStackTrace(); 
		}
		try {
			if(fs != null)
				bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the descriptor whether decoding succeeded or threw.
			if(fs != null) {
				try {
					fs.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (bitmap == null) {
			printDebug("文件不存在或者损坏，开始去下载", imgUrl);
			ImageDownloadManager.getInstance(context).startDownload(imgUrl,
					downloadCallback, null);
		}

		return bitmap;
	}

	/**
	 * Same contract as getJsonString, applied to an array slot: an out-of-range position yields
	 * "".
	 */
	private String getJsonArrayString(JSONArray jsonArray, int position) {
		String lastValue = "";
		try {
			lastValue = jsonArray.getString(position);
			printDebug("analyzeJaTostr解析的结果为", lastValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lastValue;
	}
	
	/**
	 * Posting to the main looper lets callers on any thread show a toast. The toast appears only
	 * after the main thread's current work, not before this method returns.
	 */
	public static void showToast(Context context, String text) {
		new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, text));
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
	 * 0.5 = 5.
	 */
	public static int dpToPx(Context context, float dip) {
		// 获取屏幕密度
		float density = context.getResources().getDisplayMetrics().density;
		// 根据屏幕密度将dip转换为像素
		return (int) (density * dip + 0.5f);
	}
	
	/**
	 * resName is a path inside the app's assets. Returns null when the asset cannot be opened or
	 * decoded, and the stream is closed in every case.
	 */
	public static Bitmap loadAssetBitmap(Context context, String resName) {
		Bitmap bitmap = null;
		InputStream stream = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];

			try {
				stream = context.getAssets().open(resName);
				bitmap = BitmapFactory.decodeStream(stream, null, options);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if(stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bitmap;
	}

}
