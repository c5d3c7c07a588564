/*
 * Returns fixed class names for the launch screen and the wait dialog. Callers look these classes
 * up by name, so renaming either class means changing the string here too.
 */
package app.config;

import android.app.Activity;
import android.content.Context;

/**
 * 按类名跳转所用的Activity与等待框类名
 */
public class ActivityNames {

	/** 启动（主）界面 */
	public static String getLaunchActivityClassName(Activity activity) {
		return "com.solsadex.activity.MainTabActivity";
	}

	/** 等待框类：需有无参构造方法和getProgressDialog(Context, String) */
	public static String getProgressDialogClassName(Context context) {
		return "com.solsadex.pro.view.WaitDialog";
	}
}
