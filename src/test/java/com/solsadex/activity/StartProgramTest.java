/*
 * Runs the start-up path screen by screen: the splash, the four-page guide on a first run, then
 * the main tabs. Each test gets a fresh server, plus a fixed location passed through a system
 * property. runSplash idles the main looper past the splash delay and checks the location and push
 * id it stored before returning the intent it started. show and texts walk the view tree and print
 * or return every non-empty text that is actually on screen, and other tests in the package reuse
 * texts through its package access.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.image.UserPrefs;
import com.solsadex.R;
import com.solsadex.pro.view.ScrollPoints;
import server.ReplacementServer;
import testsupport.Env;

/**
 * The program's start as the host runs it: the launcher under Robolectric against the replacement
 * server. Prints what each screen shows on the way, so the README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgramTest {
	/**
	 * The server is started before each test and stopped after it.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
		// The app reads this property as its location; runSplash checks that longitude and
		// latitude come back from the user prefs.
		System.setProperty("solsadex.location", "116.404,39.915,北京市,北京市,东城区");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Env.reset(); // the carousel stops
	}

	@Test
	public void firstRunGoesFromSplashThroughGuideToMainTabs() throws Exception {
		Intent next = runSplash();
		assertEquals(AppImgViewsAct.class.getName(), next.getComponent().getClassName());

		Activity guide = Robolectric.buildActivity(AppImgViewsAct.class, next).setup().get();
		ViewPager pager = guide.findViewById(R.id.whatsnew_viewpager);
		// The page count, the number of dots and the loop bound are all the same four.
		assertEquals(4, pager.getAdapter().getCount());
		ScrollPoints dots = guide.findViewById(R.id.buy_ticket_pay_act_scrollPoints02);
		assertEquals(4, ((ViewGroup) dots.getChildAt(0)).getChildCount());
		for (int page = 0; page < 4; page++) {
			// Passing false switches page without a smooth scroll, so the check below sees the new
			// page at once.
			pager.setCurrentItem(page, false);
			show("引导页 " + (page + 1) + "/4 AppImgViewsAct", guide.findViewById(android.R.id.content));
			View entry = guide.findViewById(R.id.btn_entry);
			// The entry button must be shown only on the last page, index 3.
			assertEquals(page == 3, entry != null && entry.isShown());
		}
		guide.findViewById(R.id.btn_entry).performClick();
		// The flag set here is what makes a later start skip the guide, as the next test shows.
		assertTrue(UserPrefs.isGuideShown(guide));
		assertTrue(guide.isFinishing());
		next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

		MainTabActivity main = startMain(next);
		assertEquals(0, main.viewPager.getCurrentItem());
		// No version row is changed here, so the server's own data already makes the update dialog
		// appear.
		Dialog update = waitForUpdateDialog();
		show("主页 MainTabActivity（数据已到）", main.findViewById(android.R.id.content));
		show("更新提示 AppUpdater", update.getWindow().getDecorView());
	}

	@Test
	public void laterRunGoesFromSplashStraightToMainTabs() throws Exception {
		UserPrefs.setGuideShown(RuntimeEnvironment.getApplication(), true);
		Intent next = runSplash();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// The splash passes handStart 0 to the main tabs, and the tabs open on page 0.
		assertEquals(0, next.getIntExtra("handStart", -1));
		assertEquals(0, startMain(next).viewPager.getCurrentItem());
	}

	@Test
	public void versionCheckWithNewerVersionOnServerOpensUpdateDialog() throws Exception {
		JSONObject newest = server.table("versions").getJSONObject(1);
		// The assertions below show that this state also brings the release time and hides the
		// text asserted absent.
		newest.put("state", "1"); // an optional update: release time shown, "later" offered
		startMain(new Intent().putExtra("handStart", 0));
		AlertDialog dialog = (AlertDialog) waitForUpdateDialog();
		String texts = texts(dialog.getWindow().getDecorView());
		assertTrue(texts, texts.contains("版本号：1.1"));
		assertTrue(texts, texts.contains("更新内容：" + newest.getString("desc")));
		assertTrue(texts, texts.contains("发布时间：2024-06-18"));
		assertFalse(texts, texts.contains("更新说明："));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dismissal runs on the main looper, so the looper is idled before isShowing is
		// checked.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tabClickShowsItsPageAndScanBackWork() throws Exception {
		MainTabActivity main = startMain(new Intent().putExtra("handStart", 0));
		main.findViewById(R.id.main_tab_find).performClick();
		ShadowLooper.idleMainLooper();
		// The Find tab is page 2, and the static currentTab follows the pager.
		assertEquals(2, main.viewPager.getCurrentItem());
		assertEquals(2, MainTabActivity.currentTab);
		assertTrue(main.findViewById(R.id.best_supplier_lay).isShown());
		// Only the selected tab's label takes the pink colour; the home label must differ from it.
		int pink = main.getResources().getColor(R.color.pink_tab_color);
		assertEquals(pink, ((TextView) main.findViewById(R.id.text_find)).getCurrentTextColor());
		assertFalse(pink == ((TextView) main.findViewById(R.id.text_home)).getCurrentTextColor());
		show("发现 tab", main.findViewById(android.R.id.content));

		main.findViewById(R.id.main_tab_scan).performClick();
		// The scan screen is started for a result, so it is read from the for-result queue.
		assertEquals(MipcaActivityCapture.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// one press only: the second one exits the process
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows this toast.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	/** Runs the launcher until its fade ends; checks what it set up on the way and returns the next screen. */
	private Intent runSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.getApplication() instanceof MyApplication);
		show("启动页 SplashActivity", splash.findViewById(android.R.id.content));
		// 2100 ms runs the splash's delayed work through to the start of the next screen.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		assertEquals("116.404", UserPrefs.getLongitude(splash));
		assertEquals("39.915", UserPrefs.getLatitude(splash));
		// The application's userId is set from the stored push token.
		assertEquals(UserPrefs.getPushToken(splash), ((MyApplication) splash.getApplication()).userId);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	private MainTabActivity startMain(Intent intent) {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		show("主页 MainTabActivity", main.findViewById(android.R.id.content));
		return main;
	}

	private static Dialog waitForUpdateDialog() {
		// The wait polls for an AlertDialog, and the latest dialog of any kind is then returned
		// and must be showing.
		Env.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Prints the texts a screen shows (views on screen only). */
	public static void show(String screen, View root) {
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // lets a layout pass run
		// The output reads as "[screen]" followed by " | text" for each visible text in tree
		// order.
		System.out.println("[" + screen + "]" + texts(root));
	}

	static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden or fully clipped view is skipped together with its whole subtree, so off-screen
		// pager pages add nothing.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty texts are left out, so blank fields leave no " | " entry behind.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
