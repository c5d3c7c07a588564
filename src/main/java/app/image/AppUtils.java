/*
 * Static helpers shared across an Android app: screen metrics, Activity navigation, hashing and
 * hex encoding, DES encryption, IP lookup, number, date and distance formatting, input checks,
 * image-loader setup, a software blur, asset copying, APK install and keyboard control. Most
 * methods stand alone and share state only through public static fields. initScreenSize fills
 * screenWidth and screenHeight, and finishAllActivities walks activityStack. blurBitmap drives
 * boxBlurPass and recursiveBlurPass in a fixed order that relies on each pass writing its output
 * transposed. initImageLoader must run before the image loader is used; it takes its default
 * options from buildDisplayOptions, which reads the placeholder id from Prefs.
 */
package app.image;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import app.config.ActivityNames;
import app.util.Logger;
import app.util.Prefs;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.solsadex.R;
import com.solsadex.activity.MyApplication;
import com.solsadex.registlogin.PWLoginActivity;
import com.solsadex.update.AppUpdater;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds only static members and is final, so it is never subclassed.
 */
public final class AppUtils {
	/**
	 * Written by initScreenSize and 0 until it has run; other code reads these instead of querying
	 * the display again.
	 */
	public static int screenWidth, screenHeight;

	/** 返回码0 */
	public static final int CODE_0 = 0;
	/** 返回码1 */
	public static final int CODE_1 = 1;
	/** 返回码2 */
	public static final int CODE_2 = 2;
	/** 返回码3 */
	public static final int CODE_3 = 3;
	/** 返回码4 */
	public static final int CODE_4 = 4;

	/** 返回码5 */
	public static final int CODE_5 = 5;

	/** 返回码6 */
	public static final int CODE_6 = 6;

	/** 返回码7 */
	public static final int CODE_7 = 7;

	// 管理Activity栈
	public static LinkedList<Activity> activityStack = new LinkedList<Activity>();

	// 图片相关尺寸信息
	// 产品大图最小宽高
	public static int[][] pictureSizes = { { 480, 165 }, { 640, 220 },
			{ 640, 220 }, { 640, 220 }, { 720, 248 }, { 1080, 371 } };

	// 头像大小类型
	public static int[][] avatarSizes = { { 40, 36 }, { 54, 48 }, { 60, 53 },
			{ 91, 80 } };

	/**
	 * Four {width, height} rows in ascending width, matching pickSizeForScreen, which reads rows 0
	 * to 3.
	 */
	public static int[][] photoSizes = { { 210, 144 }, { 280, 192 },
			{ 315, 216 }, { 472, 323 } };

	/**
	 * Four rows, so it can be passed to pickSizeForScreen; the first row is taller than it is
	 * wide, unlike the other tables.
	 */
	public static int[][] bannerSizes = { { 480, 640 }, { 640, 294 },
			{ 720, 330 }, { 1080, 496 } };
	// 缩略图大小类型
	public static int[][] thumbnailSizes = { { 105, 105 }, { 140, 140 },
			{ 157, 157 }, { 236, 236 } };

	/**
	 * 获取屏幕宽度和高度
	 * 
	 * @param activity
	 */
	public static void initScreenSize(Activity activity) {
		// getMetrics fills this object in place, so it must be created before the call below.
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// density is the scale over a 160 dpi baseline, so densityDpi is about 160 times this
		// value, for example 1.5 and 240.
		float densityRaw = dm.density;
		int densityDpi = dm.densityDpi;
		LogUtils.logError("xdpi=" + dm.xdpi + "; ydpi=" + dm.ydpi);
		LogUtils.logError("density=" + densityRaw + "; densityDPI=" + densityDpi);
		//获取宽、高像素 
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Only widths of 320 px or less are scaled by density and rounded up; for example 320x480
		// at density 2.0 becomes 640x960, while wider screens keep their raw pixel counts.
		if (screenWidth <= 320) {
			screenWidth =  (int) Math.ceil(screenWidth * densityRaw);
			screenHeight =  (int) Math.ceil(screenHeight * densityRaw);
		}
		LogUtils.logError("screenWidth=" + screenWidth + "; screenHeight="
				+ screenHeight);
	}

	/**
	 * 跳转到启动Activity
	 * 
	 * @param activity
	 */
	public static void launchMainActivity(Activity activity) {
		Class<?> cls;
		try {
			// The start Activity's class name is resolved at run time through ActivityNames and
			// loaded with the activity's own class loader; if the class is absent the stack trace
			// is printed and nothing is started.
			cls = activity.getClassLoader().loadClass(ActivityNames.getLaunchActivityClassName(activity));
			Intent intent = new Intent(activity, cls);
			// With CLEAR_TOP, if the target is already in the task, every Activity above it is
			// finished rather than a new copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 根据资源ID解码图片 */
	public static Bitmap decodeResource(Activity activity, int resId) {
		return BitmapFactory.decodeResource(activity.getResources(), resId);
	}

	/**
	 * 设置等待ProgressDialog
	 * 
	 * @param context
	 * @return 创建失败时返回null
	 */
	public static Dialog createProgressDialog(Context context) {
		Dialog progressDialog = null;
		Class<?> cls = null;
		try {
			// The dialog class is found by name, built through its public no-argument constructor,
			// and asked for a Dialog through getProgressDialog(Context, String). Any failure, such
			// as a missing class, a missing method or a return value that is not a Dialog, is
			// logged and leaves null, so callers must check for null.
			cls = context.getClassLoader().loadClass(ActivityNames.getProgressDialogClassName(context));
			Object object = cls.newInstance();
			Method method = cls.getMethod("getProgressDialog", Context.class,
					String.class);
			progressDialog = (Dialog) method.invoke(object, context,
					"努力加载中...");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		return progressDialog;
	}

	/**
	 * 跳转到其他Activity
	 * 
	 * @param fromActivity
	 * @param toActivity
	 */
	public static void startActivity(Activity fromActivity, Class<?> toActivity) {
		Intent intent = new Intent(fromActivity, toActivity);
		fromActivity.startActivity(intent);
	}

	/**
	 * 跳转到其他Activity
	 * 
	 * @param fromActivity
	 * @param toActivity
	 * @param bundle
	 */
	public static void startActivityWithBundle(Activity fromActivity,
			Class<?> toActivity, Bundle bundle) {
		Intent intent = new Intent(fromActivity, toActivity);
		intent.putExtras(bundle);
		fromActivity.startActivity(intent);
	}

	public static void startActivityWithHeader(Activity fromActivity,
			Class<? extends android.app.Activity> toActivity, boolean showHeader) {
		Intent intent = new Intent(fromActivity, toActivity);
		// The target Activity reads the boolean extra "hasHeader" to decide whether to show its
		// header.
		intent.putExtra("hasHeader", showHeader);
		fromActivity.startActivity(intent);
	}

	/**
	 * 跳转到Activity，结束其上方的所有Activity
	 * 
	 * @param fromActivity
	 * @param toActivity
	 */
	public static void startActivityClearTop(Activity fromActivity,
			Class<?> toActivity) {
		Intent intent = new Intent(fromActivity, toActivity);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivity(intent);
	}

	/**
	 * 格式化小数，保留两位小数
	 * 
	 * @param decimal
	 * @return
	 */
	public static String formatDecimal(double decimal) {
		// The pattern always prints at least one integer digit and exactly two decimals, with no
		// grouping, for example 0.5 to "0.50" and 1234.5 to "1234.50"; DecimalFormat rounds
		// HALF_EVEN by default.
		DecimalFormat df = new DecimalFormat("##0.00");
		return df.format(decimal);
	}

	/**
	 * Produces 40 lowercase hex characters from the 20-byte SHA-1 digest; if SHA-1 is unavailable
	 * the input comes back unchanged.
	 */
	public static String sha1Hex(String src) {
		try {
			// 获取SHA-1算法对象
			MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
			// getBytes() uses the platform default charset, so the digest of non-ASCII text
			// depends on that charset.
			byte[] bytes = algorithm.digest(src.getBytes());
			return bytesToHex(bytes);
		} catch (NoSuchAlgorithmException e) {
			// ignore
		}
		return src;
	}

	/**
	 * Each byte becomes exactly two hex digits, so the result length is twice the array length.
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xFF turns the signed byte into 0..255, so -1 prints as "ff" and not
			// "ffffffff".
			String value = Integer.toHexString(b & 0xFF);
			if (value.length() == 1)
				stringBuilder.append("0");
			stringBuilder.append(value);
		}
		return stringBuilder.toString();
	}

	/**
	 * True only for a non-empty string whose characters all equal the first: "aaaa" gives true and
	 * "aab" gives false at index 2. An empty string gives false because the loop never runs and
	 * flag stays false.
	 */
	public static boolean isAllSameChars(String source) {
		boolean flag = false;
		char[] sources = source.toCharArray();
		for (int i = 0; i < source.length(); i++) {
			// 一旦有一位和第一位不同，返回false
			if (source.charAt(0) != sources[i]) {
				return false;
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Scans assets/plist.xml once. Attribute 0 of each element is its key, attribute 1 its type,
	 * and its text is the value. With isReverse it maps key to value, otherwise value to key, but
	 * only for elements whose type equals keyAttr. If nothing matches or parsing fails, strNo is
	 * returned unchanged.
	 */
	public static String translateFromPlist(Context context, String strNo,
			String keyAttr, Boolean isReverse) {
		try {
			String key = "", type = "", value = "";
			InputStream inputStream = context.getAssets().open("plist.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Attributes are read by position, so an element with fewer than two
					// attributes makes the parser throw; the outer catch logs that and the input
					// comes back unchanged.
					if (keyAttr.equals(parser.getAttributeValue(1))) {
						type = keyAttr;
					}
					// key and value are overwritten on every start tag, so each end-tag check
					// compares against the most recently read element.
					key = parser.getAttributeValue(0);
					value = parser.nextText();
					break;
				case XmlPullParser.END_TAG:
					// isReverse is unboxed here, so passing null throws, is caught below and
					// returns strNo as is.
					if (isReverse) {
						if (keyAttr.equals(type) && key.equals(strNo)) {
							strNo = value;
							return strNo;
						}
					} else {
						if (keyAttr.equals(type) && value.equals(strNo)) {
							strNo = key;
							return strNo;
						}
					}
					break;
				}
				eventType = parser.next();
			}
			inputStream.close();
		} catch (Exception e) {
			Logger.errorWithThrowable("-换-", "数字字典转换失败", e);
		}
		return strNo;
	}

	/**
	 * True when every neighbouring byte pair differs by exactly 1 in either direction: "1234" and
	 * "4321" give true, "1213" also gives true, and "135" gives false. Strings of zero or one byte
	 * give false because no pair is ever compared.
	 */
	public static boolean isConsecutiveBytes(String source) {
		byte[] bytes = source.getBytes();
		boolean flag = false;
		for (int i = 0; i < bytes.length; i++) {
			if (i < bytes.length && i != 0) {
				int diff = bytes[i] - bytes[i - 1];
				if (diff == 1 || diff == -1) {
					flag = true;
				} else {
					return false;
				}
			}
		}
		return flag;
	}

	// 不做任何事情
	public static void doNothing() {

	}

	/**
	 * 解析日期字符串，始终返回空字符串
	 * 
	 * @param date
	 * @return
	 */
	public static String validateDateFormat(String date) {
		// 注意format的格式要与日期String的格式相匹配
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// This parse overload reports failure through the ParsePosition instead of throwing, and
		// its result is discarded.
		sdf.parse(date, new ParsePosition(0));
		return "";
	}

	/**
	 * 组装请求JSON
	 * 
	 * @param param
	 * @return
	 */
	public static String buildRequestJson(String param) {
		// Wraps param, which must be JSON object text, under "Request" next to fixed "Version" and
		// "Local" fields; for example {"a":1} becomes an object holding Version 1.1, Local zh_CN
		// and Request {"a":1}. Unparseable input returns null.
		String string = null;
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject request = new JSONObject(param);
			jsonObject.put("Version", "1.1");
			jsonObject.put("Local", "zh_CN");
			jsonObject.put("Request", request);
			Logger.error("getURL", "data:" + jsonObject.toString());
			string = jsonObject.toString();
		} catch (Exception e) {

		}
		return string;
	}

	// 返回手机IP
	public static String getMobileIpFromInterfaces() {
		// Returns the first IPv4 address that is not loopback, in the order the system lists
		// interfaces and their addresses. It returns null when there is none or when enumeration
		// throws.
		String mobileIp = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						mobileIp = inetAddress.getHostAddress();
						Logger.error("actutil", "获得手机地址mobileIp：" + mobileIp);
						return mobileIp;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return mobileIp;
	}

	/**
	 * Fetches a page and returns the text between the first "[" and the next "]". A response code
	 * other than 200 or any exception, including a missing bracket making substring throw, falls
	 * through to the fixed string at the end.
	 */
	public static String fetchPublicIp() {
		try {
			URL url = new URL(config.ApiUrls.route("http://www.cmyip.com/"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			String strLine = "";
			String strResult = "";
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "utf-8"));
				StringBuilder sb = new StringBuilder();

				while ((strLine = reader.readLine()) != null) {
					sb.append(strLine + "\n");
				}

				inputStream.close();

				strResult = sb.toString();
				// For a body such as "Your IP [x] here", indexOf finds "[" and the substring runs
				// up to the following "]", giving "x".
				int indexOf = strResult.indexOf("[");
				strResult = strResult.substring(indexOf + 1,
						strResult.indexOf("]", indexOf + 1));

				Logger.error("actutil", "获得手机地址mobileIp：" + strResult);
				return strResult;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "203.0.113.198";
	}

	public static String getWifiIp(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}

		WifiInfo wInfo = wifiManager.getConnectionInfo();

		return intToIpString(wInfo.getIpAddress());
	}

	/**
	 * The int from WifiInfo holds the first octet in its lowest byte, so 0x0101A8C0 becomes
	 * 192.168.1.1.
	 */
	private static String intToIpString(int ip) {
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "."
				+ ((ip >> 16) & 0xff) + "." + (ip >> 24 & 0xff);
	}

	/**
	 * Prefers the WiFi address when WiFi is connected, otherwise uses interface scanning when
	 * mobile data is connected, and otherwise returns an empty string.
	 */
	public static String getNetworkIp(Context context) {
		Logger.error("actutil", "开始联网获得手机地址");

		// 获得网络状态
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 检查网络
		connectivity.getAllNetworkInfo();
		@SuppressWarnings("static-access")
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null on devices without that radio, so the state is
		// null-guarded before comparing.
		State wifistate = wifi == null ? null : wifi.getState();

		// 获得手机地址
		String ipStr = "";

		if (NetworkInfo.State.CONNECTED == wifistate) {
			// 如果是wifi
			ipStr = getWifiIp(context);
		} else {
			NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			State mobileState = mobile == null ? null : mobile.getState();
			// 如果不是wifi则尝试使用手机网络
			if (NetworkInfo.State.CONNECTED == mobileState) {
				ipStr = getMobileIpFromInterfaces();
			}
		}

		return ipStr;
	}

	/** 原样返回传入的字符串 */
	public static String passThrough(String str) {
		return str;
	}

	/**
	 * Encrypts UTF-8 content with DES/CBC/PKCS5Padding and returns lowercase hex. The key's UTF-8
	 * bytes serve as both key and IV, so the key must be exactly 8 bytes: DESKeySpec rejects fewer
	 * and CBC rejects an IV of any other length. Output is twice the padded length, for example 5
	 * bytes pad to 8 and give 16 hex characters.
	 */
	public static String encryptDes(String content, String key)
			throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey myDesKey = keyFactory.generateSecret(desKeySpec);
		IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
		cipher.init(Cipher.ENCRYPT_MODE, myDesKey, iv);
		return bytesToHexString(cipher.doFinal(content.getBytes("UTF-8")));
	}

	/**
	 * Same encoding as bytesToHex; append(0) adds the digit '0' in front of single-digit values.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuffer.append(0);
			}
			stringBuffer.append(hv);
		}
		return stringBuffer.toString();
	}

	/**
	 * Matching uses equals, so it is exact and case-sensitive; an empty list gives false without
	 * iterating.
	 */
	public static boolean containsString(ArrayList<String> arrayList,
			String targetStr) {
		// 如果arrayList有元素，则取出所有元素，逐一跟targetStr对比，相同返回true,反之返回false
		if (arrayList.size() >= 1) {
			for (String ele : arrayList) {
				if (ele.equals(targetStr)) {
					return true;
				}
			}
		}
		return false;
	}

	public static String currentDateTime() {
		// Formats the current moment as "yyyy-MM-dd HH:mm:ss" in the default time zone.
		return formatDateTime(new Date());
	}

	public static String formatDateTime(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 按指定格式格式化日期
	 * 
	 * @param date
	 * @param fmt
	 * @return
	 */
	public static String formatDate(Date date, String fmt) {
		// A new SimpleDateFormat is made per call because that class is not thread-safe; a null
		// date yields null rather than throwing.
		return date == null ? null : new SimpleDateFormat(fmt).format(date);
	}

	/**
	 * 初始化图片加载参数
	 */
	public static void initImageLoader(Context context) {

		// The isInited check makes repeated calls harmless, so initialization happens once per
		// process; a null context is ignored.
		if (context != null && !ImageLoader.getInstance().isInited()) {

			// 10 MB memory cache, one cached size per image URI, MD5 disk file names, and LIFO
			// order so the most recently requested images load first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).threadPriority(3).memoryCacheSize(10 * 1024 * 1024).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(
					new Md5FileNameGenerator()).defaultDisplayImageOptions(
					buildDisplayOptions(context)).tasksProcessingOrder(
					QueueProcessingType.LIFO).build();

			ImageLoader.getInstance().init(config);

		}
	}

	/**
	 * 构建显示选项
	 */
	public static DisplayImageOptions buildDisplayOptions(Context context) {
		// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
		// pixel instead of 4 and drops alpha. One placeholder id serves for both loading and
		// failure, read once when the options are built.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(getDefaultImageResId(context)).showImageOnLoading(
						getDefaultImageResId(context)).bitmapConfig(
						Bitmap.Config.RGB_565).build();
		return options;
	}

	/**
	 * 获取默认图片资源
	 * 
	 * @return
	 */
	public static int getDefaultImageResId(Context context) {
		// Falls back to the built-in drawable when "defaultImg" holds the "___no_data___" marker
		// or "is_start" is "1"; otherwise the stored text is parsed as a resource id, and
		// non-numeric text throws NumberFormatException.
		String defaultImg = Prefs.getString(context, "defaultImg");
		String isStart = Prefs.getString(context, "is_start");
		if (defaultImg.equals("___no_data___") || isStart.equals("1")) {
			return R.drawable.buzz_pic_default_icon;
		}
		return Integer.valueOf(defaultImg);
	}

	/**
	 * 返回第一个宽度不小于targetSize的pictureSize
	 * 
	 * @param targetSize
	 * @param pictureSizes
	 * @return 图片组大小二维数组
	 */
	public static String[][] pickSizeAtLeast(int targetSize, int[][] pictureSizes) {
		// Returns the first row whose width is at least targetSize, or the last row if none is;
		// with pictureSizes and 700 the result is {"720","248"}, and with 2000 it is
		// {"1080","371"}. An empty table leaves both entries null.
		String[][] size = new String[1][2];
		for (int i = 0; i < pictureSizes.length; i++) {
			if (pictureSizes[i][0] >= targetSize) {
				size[0][0] = String.valueOf(pictureSizes[i][0]);
				size[0][1] = String.valueOf(pictureSizes[i][1]);
				// Setting i to the last index ends the loop after this pass, acting as a break.
				i = pictureSizes.length - 1;
			} else if (i >= pictureSizes.length - 1) {
				size[0][0] = String.valueOf(pictureSizes[pictureSizes.length - 1][0]);
				size[0][1] = String.valueOf(pictureSizes[pictureSizes.length - 1][1]);
			}
		}
		return size;
	}

	/**
	 * 挑选图片尺寸
	 * 
	 * @param wdth
	 *            手机屏幕宽度
	 * @param pictureSizes
	 *            图片组大小二维数组
	 */
	public static String[][] pickSizeForScreen(int wdth, int[][] pictureSizes) {
		// Needs at least four rows. Width buckets: below 640 uses row 0, 640 to 719 row 1, 720 to
		// 1079 row 2, and 1080 and up row 3; with avatarSizes and 720 the result is {"60","53"}.
		String[][] size = new String[1][2];
		if (wdth >= 1080) {
			size[0][0] = String.valueOf(pictureSizes[3][0]);
			size[0][1] = String.valueOf(pictureSizes[3][1]);
		} else if (wdth >= 720 && wdth < 1080) {
			size[0][0] = String.valueOf(pictureSizes[2][0]);
			size[0][1] = String.valueOf(pictureSizes[2][1]);
		} else if (wdth >= 640 && wdth < 720) {
			size[0][0] = String.valueOf(pictureSizes[1][0]);
			size[0][1] = String.valueOf(pictureSizes[1][1]);
		} else if (wdth < 640) {
			size[0][0] = String.valueOf(pictureSizes[0][0]);
			size[0][1] = String.valueOf(pictureSizes[0][1]);
		}
		return size;
	}

	/**
	 * 格式化数字为万分位单位
	 * 
	 * @param priceStr
	 *            价格字符串类型
	 * @param flag
	 *            是否转小数
	 * @return 万分位获取小数
	 */
	public static String formatNumber(Context context, String priceStr,
			boolean flag) {
		// Null, "null" or blank input yields "0.00" when flag is set and "0" otherwise.
		String formatPrice = "";

		if (priceStr == null || priceStr.trim().equals("null")
				|| priceStr.trim().equals("")) {
			formatPrice = flag ? "0.00" : "0";
			return formatPrice;
		}

		try {
			// Parsed as a float, so long or very precise strings lose digits before formatting.
			double price = Float.valueOf(priceStr);
			// Values of 10000 or more are always shown in units of ten thousand with two decimals
			// plus the unit string, whatever flag says; for example "123456" gives "12.35"
			// followed by the unit.
			if (price >= 10000) {
				// 如果价格大于10000元则转化为万元
				price /= 10000;
				formatPrice = String.format("%.2f", price);

				formatPrice = formatPrice.concat(context
						.getString(R.string.digit_wan_unit_text));
			} else {
				// Below 10000, flag true gives two decimals ("12.5" becomes "12.50") and flag
				// false truncates ("12.9" becomes "12"). String.format uses the default locale, so
				// the decimal separator may be a comma.
				formatPrice = String.format("%.2f", price);
				if (!flag) {
					formatPrice = String.valueOf((int) price);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			formatPrice = "0";
		}

		return formatPrice;
	}

	/**
	 * From 1000 up the value is divided by 1000 with one decimal plus the first unit string
	 * ("1500" becomes "1.5"); below that it is truncated and gets the second unit string ("999.9"
	 * becomes "999"). Null or non-numeric input throws, because nothing here catches it.
	 */
	public static String formatDistance(Context context, String distanceStr) {
		String formatDistanceStr = "";
		double disValue = Float.valueOf(distanceStr);
		if (disValue >= 1000) {
			formatDistanceStr = String.format("%.1f", disValue / 1000);
			formatDistanceStr = formatDistanceStr.concat(context
					.getString(R.string.shop_distance_unit_text));
		} else {
			formatDistanceStr = String.valueOf((int) disValue);
			formatDistanceStr = formatDistanceStr.concat(context
					.getString(R.string.shop_distance_unit_text_m));
		}

		return formatDistanceStr;
	}

	/**
	 * 验证邮箱格式
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		boolean flag = false;

		try {
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}

		return flag;
	}

	/** 验证手机号码格式 */
	public static boolean isPhoneNumber(String phoneNumber) {
		boolean isValid = false;

		// Exactly eleven digits with a leading 1, for example "10000000000"; null input makes
		// matcher throw, which is caught and gives false.
		String expression = "^1\\d{10}$";
		CharSequence inputStr = phoneNumber;
		try {
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			isValid = matcher.matches();
			com.solsadex.constant.AppUtils.printDebug("flag", "" + isValid);
		} catch (Exception e) {
			isValid = false;
		}

		return isValid;
	}

	/** 验证邮政编码 */
	public static boolean isPostalCode(String postalCode) {
		boolean flag = false;

		try {
			// Exactly five ASCII digits; null input gives false through the catch.
			String check = "^[0-9]{5}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(postalCode);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}

		return flag;
	}

	/**
	 * 获取APP版本名
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			// versionName comes from the manifest; the fallback text is used only when the package
			// lookup fails.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "版本号未知";
		}
		return versionName;
	}

	/**
	 * 执行更新检查
	 * 
	 * @param context
	 */
	public static void checkUpdate(Context context,
			String currVersionCode, String newVersionCode, String versioninfo,
			String apk_name, String tempName, String apk_path, String url) {

		// Passes every argument straight to AppUpdater and shows it at once.
		new AppUpdater(context,
				currVersionCode, newVersionCode, versioninfo, apk_name,
				tempName, apk_path, url).show();
	}

	/**
	 * pos is 1-based and c replaces the character at index pos - 1: ("abcdef", 3, "*") gives
	 * "ab*def". A pos of 0 or beyond the length makes substring throw, which is rethrown as a
	 * plain Throwable with a message.
	 */
	public static String replaceCharAt(String s, int pos, String c)
			throws Throwable {
		try {
			return s.substring(0, pos - 1) + c
					+ s.substring(pos, s.length());
		} catch (Exception e) {

			throw new Throwable("替换的位数大于字符串的位数");
		}

	}

	/**
	 * Masks 1-based positions 4 to 7, so "12345678901" becomes "123****8901". Each step is kept
	 * only if it succeeds, so input shorter than seven characters comes back with just the
	 * positions that fit masked.
	 */
	public static String maskPhone(String phone) {
		String rePhone = phone;
		try {
			rePhone = replaceCharAt(phone, 4, "*");
			rePhone = replaceCharAt(rePhone, 5, "*");
			rePhone = replaceCharAt(rePhone, 6, "*");
			rePhone = replaceCharAt(rePhone, 7, "*");
		} catch (Throwable e) {

			e.printStackTrace();
		}
		return rePhone;
	}

	/**
	 * 高斯模糊参数
	 */
	private static float blurRadiusX = 8f;
	/**
	 * A radius of 8 gives each box pass a 17-pixel window; with no fractional part, the fractional
	 * pass only copies and transposes.
	 */
	private static float blurRadiusY = 8f;
	/**
	 * Two horizontal and vertical box passes are applied, since repeated box blurs approach a
	 * Gaussian.
	 */
	private static int iterations = 2;

	// 高斯模糊
	public static Bitmap blurBitmap(Bitmap old, int screenWidth,
			int screenHeight) {
		// The screen size parameters are not read; the blur works on the bitmap's own size and
		// returns a new ARGB_8888 bitmap, leaving old untouched.
		int width = old.getWidth();
		int height = old.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		Bitmap copy = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		old.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < iterations; i++) {

			// Each pass reads rows and writes the result transposed, so the second call, with
			// width and height swapped, blurs the original columns and transposes back; after
			// every pair, in is again in normal row order.
			boxBlurPass(in, out, width, height, blurRadiusX);
			boxBlurPass(out, in, height, width, blurRadiusY);
		}
		// The same transpose pairing applies here, so in ends up in row order before it is written
		// out.
		recursiveBlurPass(in, out, width, height, blurRadiusX);
		recursiveBlurPass(out, in, height, width, blurRadiusY);

		copy.setPixels(in, 0, width, 0, 0, width, height);
		return copy;
	}

	// 高斯模糊的核心代码
	public static void boxBlurPass(int fromPixels[], int toPixels[], int width,
			int height, float radius) {
		// Sliding-window box blur with 2 * radius + 1 taps per channel. Edge pixels repeat past
		// the borders through clamping, and output pixel (x, y) is stored at y + x * height,
		// transposing the image.
		int rsum, gsum, bsum, asum, x, y, i, p, p1, p2, yw, yi, iradius, wh, div, widthMinus1;
		int[] table;
		iradius = (int) radius;
		widthMinus1 = width - 1;
		div = iradius + iradius + 1;
		wh = width * height;
		// The lookup table turns a channel sum into an average without dividing per pixel; the
		// largest sum, 255 * div, stays inside div * 256 entries, for example 4352 entries when
		// div is 17.
		table = new int[div * 256];
		for (i = 0; i < table.length; i++) {
			table[i] = i / div;
		}
		yw = yi = 0;
		for (y = 0; y < height; y++) {
			rsum = gsum = bsum = asum = 0;
			// The window starts centred on x = 0 with indexes clamped, so the left border pixel is
			// counted iradius + 1 times.
			for (i = -iradius; i <= iradius; i++) {
				p = fromPixels[yi + clampInt(i, 0, width - 1)];
				asum += (p >> 24) & 0xff;
				rsum += (p >> 16) & 0xff;
				gsum += (p >> 8) & 0xff;
				bsum += p & 0xff;
			}
			if (y >= toPixels.length || y >= fromPixels.length) {
				return;
			}
			for (x = 0, i = y; x < width; x++, i += height) {
				if (i < toPixels.length) {
					toPixels[i] = (table[asum] << 24) | (table[rsum] << 16)
							| (table[gsum] << 8) | table[bsum];
				}
				// Moving one step right adds the pixel entering at x + iradius + 1 and drops the
				// one leaving at x - iradius, both clamped to the row.
				p1 = x + iradius + 1;
				if (p1 > widthMinus1) {
					p1 = widthMinus1;
				}
				p2 = x - iradius;
				if (p2 < 0) {
					p2 = 0;
				}
				p1 = fromPixels[p1 + yi];
				p2 = fromPixels[p2 + yi];
				asum += ((p1 >> 24) & 0xff) - ((p2 >> 24) & 0xff);
				// Subtracting the masked values before shifting keeps the sign: incoming red 0x10
				// against outgoing 0x20 gives (0x100000 - 0x200000) >> 16 = -16.
				rsum += (((p1 & 0xff0000) - (p2 & 0xff0000)) >> 16);
				gsum += (((p1 & 0xff00) - (p2 & 0xff00)) >> 8);
				bsum += ((p1 & 0xff) - (p2 & 0xff));
			}
			yi += width;
			yw += width;
		}
	}

	// 按半径的小数部分对相邻像素加权，结果转置写出
	public static void recursiveBlurPass(int fromPixels[], int toPixels[],
			int width, int height, float radius) {
		// Inner pixels become (curr + fraction * (prev + next)) / (1 + 2 * fraction) per channel,
		// written transposed. With radius 8.5, scale is 0.5, so prev 100, curr 150 and next 200
		// give (150 + 150) * 0.5 = 150.
		int prev, curr, next, a, r, g, b, yi, ri, x, y, i;
		float fraction, scale;
		fraction = radius - (int) radius;
		scale = 1.0f / (1.0f + 2.0f * fraction);
		yi = 0;
		for (y = 0; y < height; y++) {
			// 行首、行尾像素直接复制
			toPixels[y] = fromPixels[yi];
			ri = y + height;
			for (x = 1; x < width - 1; x++) {
				i = yi + x;
				prev = fromPixels[i - 1];
				curr = fromPixels[i];
				next = fromPixels[i + 1];
				b = (int) (((int) (((next & 0xff) + (prev & 0xff)) * fraction) + (curr & 0xff)) * scale);
				a = (int) (((int) (((prev >> 24 & 0xff) + (next >> 24 & 0xff)) * fraction) + (curr >> 24 & 0xff)) * scale);
				r = (int) (((int) (((prev >> 16 & 0xff) + (next >> 16 & 0xff)) * fraction) + (curr >> 16 & 0xff)) * scale);
				g = (int) (((int) (((prev >> 8 & 0xff) + (next >> 8 & 0xff)) * fraction) + (curr >> 8 & 0xff)) * scale);
				toPixels[ri] = b | (a << 24 | r << 16 | g << 8);
				ri += height;
			}
			// The last pixel of the row is copied unweighted, just like the first.
			toPixels[ri] = fromPixels[yi + width - 1];
			yi += width;
		}
	}

	public static int clampInt(int value, int min, int max) {
		// Returns min below the range, max above it and value otherwise, so clampInt(-3, 0, 9)
		// gives 0.
		return value < min ? min : value > max ? max : value;
	}

	// 缩放图片
	public static Bitmap scaleBitmap(Bitmap bmp, int newWidth, int newHeight) {
		// 图片原始的宽高
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// 重新改变成新的宽高，这里newWidth，newHeight只是缩放的大小
		Matrix matrix = new Matrix();
		// Scale factors are target over source, so 200x100 scaled to 100x100 gives 0.5 and 1.0.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		// 缩放bmp
		if (scaleWidth <= 0 || scaleHeight <= 0) {
			// A zero or negative target returns the original bitmap untouched; otherwise a new
			// filtered bitmap is built from the matrix.
			return bmp;
		}
		bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
		return bmp;
	}

	/** 检查WIFI是否开启 */
	public static boolean isWifiEnabled2(Context mContext) {
		return ((WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE))
				.isWifiEnabled();
	}

	/**
	 * 判断是否登录，未登录时跳转至登录界面
	 * 
	 * @param activity
	 *            请求activity
	 * @param from
	 *            返回页面
	 */
	public static boolean checkLogin(Activity activity, int from) {
		boolean isLogin = false;
		try {
			// A user id of "fail" counts as logged out; any exception here is caught and also
			// counts as logged out.
			String userId = UserSession.getUserId(activity).trim();
			com.solsadex.constant.AppUtils.printDebug("isLogin------userId", "" + userId);
			// isLogin is set before the check so that only the "fail" branch or the catch can turn
			// it back to false.
			isLogin = true;
			if (userId.equals("fail")) {
				// 跳转至登陆界面
				isLogin = false;
				Intent intent = new Intent();
				intent.setClass(activity, PWLoginActivity.class);
				// The caller's from value travels to the login screen as "backHome", for it to
				// read when choosing where to return.
				intent.putExtra("backHome", from);
				activity.startActivity(intent);
			} else {
				MyApplication app = (MyApplication) activity.getApplication();
				// On success the session's user id and token are copied into the application
				// object for other screens to read.
				app.nickname = userId;
				app.token = UserSession.getToken(activity).trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * 读取assets目录下的所有文件，创建sd卡文件并copy
	 */
	public static void copyAssets(Context context, String fromFile,
			String toFile) {
		String assetFiles[] = null;
		try {
			// An asset path that cannot be listed ends the copy quietly.
			assetFiles = context.getResources().getAssets().list(fromFile);
		} catch (IOException e1) {
			return;
		}
		// file路径
		File file = new File(toFile);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				com.solsadex.constant.AppUtils.printDebug("--CopyAssets--", "cannot create directory.");
			}
		}
		for (int i = 0; i < assetFiles.length; i++) {
			try {
				String assetFile = assetFiles[i];
				// 如果包含.则是文件，否则就是目录
				if (assetFile.contains(".")) {
					// 创建文件
					File outfile = new File(file, assetFile);
					// An existing target file is deleted first, so the copy always replaces it.
					if (outfile.exists())
						outfile.delete();
					// 获取文件输入流
					InputStream in = null;
					// An empty fromFile means the assets root, where names are opened without a
					// leading "/".
					if (fromFile.length() != 0) {
						in = context.getAssets().open(
								fromFile + "/" + assetFile);
					} else {
						in = context.getAssets().open(assetFile);
					}
					// 读写数据
					FileOutputStream fout = new FileOutputStream(outfile);
					byte[] buffer = new byte[1024];
					int nIndex = 0;
					while ((nIndex = in.read(buffer)) > 0) {
						fout.write(buffer, 0, nIndex);
					}
					in.close();
					fout.close();
				} else {
					if (fromFile.length() == 0) {
						// Names are appended straight onto toFile, so toFile must end in a
						// separator, for example "/x/" plus "img" gives "/x/img/".
						copyAssets(context, assetFile, toFile + assetFile + "/");
					} else {
						copyAssets(context, fromFile + "/" + assetFile, toFile
								+ assetFile + "/");
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 返回SD卡的绝对路径 */
	public static String getExternalStoragePath() {
		// Null when external storage is not mounted, so callers must check before building paths.
		String strPath = null;
		// 判断是否存在SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			strPath = Environment.getExternalStorageDirectory().toString();
		}
		return strPath;
	}

	/** 结束堆栈里所有Activity */
	public static void finishAllActivities() {
		// Finishes every live entry that is not already finishing; the list itself is not emptied
		// here.
		for (Activity a : activityStack) {
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dipToPx(Context context, float dp) {
		final float scale = context.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 gives
		// 16.5 + 0.5, which is 17.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 计算给定的文字的高度
	 * @param fontSize
	 * @return
	 */
	public static int textHeight(float fontSize){
		Paint pt = new Paint();
		pt.setTextSize(fontSize);
		Paint.FontMetrics fm = pt.getFontMetrics();
		// descent minus top spans from the highest glyph to the lowest descent; it is rounded up
		// and 2 px of padding are added.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}
	
	/** 加载旋转动画 */
	public static void startLoadingAnimation(Context context, View view) {
		// view must contain an ImageView with id iv. Only guangAnimation is started here.
		// rotateAnimation turns from -240° to 0° about the view centre over 500 ms, keeps its end
		// state and shares the listener, but nothing in this method starts it.
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		Animation guangAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(),
				R.anim.guang_loading);
		RotateAnimation rotateAnimation = new RotateAnimation(-240f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LoadingAnimationListener listener = new LoadingAnimationListener(iv,
				guangAnimation);
		guangAnimation.setInterpolator(new LinearInterpolator());
		guangAnimation.setAnimationListener(listener);
		rotateAnimation.setInterpolator(new AccelerateInterpolator());
		rotateAnimation.setDuration(500);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setFillEnabled(true);
		rotateAnimation.setAnimationListener(listener);
		iv.startAnimation(guangAnimation);
	}

	/** 开始帧动画 */
	public static void startDrawableAnimation(AnimationDrawable ad) {
		// The guards make repeated starts and stops no-ops and ignore null.
		if (ad != null && !ad.isRunning()) {
			ad.start();
		}
	}

	/** 停止帧动画 */
	public static void stopDrawableAnimation(AnimationDrawable ad) {
		if (ad != null && ad.isRunning()) {
			ad.stop();
		}
	}
	
	public static final String generateUuid() {
		// A random version 4 UUID in its 36-character text form.
		return UUID.randomUUID().toString();
	}
	
	/**创建文件*/
	public static String createDownloadFile(String apk_name) {
		// Creates an empty file in a fixed folder on external storage, replacing any existing one.
		// Null is returned only when storage is not mounted; exceptions are swallowed, so a path
		// can come back even if creating the file failed.
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/solsadex";
		File file = null;
		try {
			// 判断SDCar是否存在
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// 如果不存在，则创建
				File p = new File(path);
				if (!p.exists()) {
					p.mkdirs();
				}
				// 判断文件是否存在
				file = new File(p + File.separator + apk_name);
				if (file.exists()) {
					// 如果存在则删除完毕之后，进行下一步操作
					file.delete();
				}
				// 创建文件
				file.createNewFile();
			}
		} catch (Exception e) {
			
		}
		return file == null ? null : file.getPath();
	}
	
	
	/**开启安装包*/
	public static void installApk(String path, Context context,NotificationManager notificationManager,int notificationId) {
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(path);
		Log.i("solsadex", "apk length " + file.length());
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		// The download notification is cancelled only after the installer has been launched.
		notificationManager.cancel(notificationId); // 将状态栏的下载图标去掉
	}
	
	/** 隐藏软键盘 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs the focused view's window token, so nothing happens without focus or
		// without a token.
		if (imm.isActive() && activity.getCurrentFocus() != null) {
			if (activity.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	

	/** 切换软键盘的显示状态 */
	public static void toggleKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// Toggling flips the keyboard's current visibility, so calling it twice restores the
			// original state.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
		
}
