// Stand-in for the page statistics SDK (Umeng MobclickAgent, called here as PageTracker): every static
// method the screens call, under each name they use. Nothing is counted or sent; the calls do nothing.
package stats;

import android.content.Context;

public class PageTracker {

	public static void init(Context context) {
	}

	public static void setAutoTracking(boolean auto) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageResume(Context context) {
	}

	public static void onPagePause(Context context) {
	}

	public static void onPageStart(Context context) {
	}

	public static void onPageEnd(Context context) {
	}

	public static void trackResume(Context context) {
	}

	public static void trackPause(Context context) {
	}

	public static void trackPageStart(Context context) {
	}

	public static void trackPageEnd(Context context) {
	}

	public static void recordResume(Context context) {
	}

	public static void recordPause(Context context) {
	}

	public static void recordExit(Context context) {
	}

	public static void onExit(Context context) {
	}

	/**
	 * Returns at once, unlike the statistics SDK's onKillProcess, which saves the session data
	 * still held in memory before the process is killed.
	 */
	public static void onKillProcess(Context context) {
	}
}
