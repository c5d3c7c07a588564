/*
 * Tests the Box tab, the settings screens it opens, bills and push messages against a fresh server
 * per test. A login is stored through Accounts before each screen is built, and results are
 * checked in the server's tables through row, which compares what the app sent with the stored
 * data. open clicks a row and builds the started screen from its own intent, so extras are carried
 * on. Asynchronous replies are awaited with Env.waitFor, while synchronous checks such as toasts
 * are asserted at once.
 */
package com.solsadex.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.nextStarted;
import static testsupport.Screens.dialogText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cache.ImageCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.solsadex.R;
import com.solsadex.activity.MainTabActivity;
import com.solsadex.activity.MyApplication;
import com.solsadex.activity.Progress_ListActivity;
import com.solsadex.activity.PushMessActivity;

import app.image.UserPrefs;
import server.ReplacementServer;
import testsupport.Accounts;
import testsupport.Env;
import testsupport.Fields;

/** The Box tab, settings and their screens, bills and push messages against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxSettingsTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Env.reset(); // StrictMode and the singletons are left as found
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Scans the table in order and returns the first row whose field equals value, or null.
	 * getString throws if a row lacks the key, so every row in the table must have it.
	 */
	private JSONObject row(String table, String key, String value) throws Exception {
		JSONArray rows = server.table(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** Settings as the Box tab opens it, for a stored login. */
	private SettingActivity settings(String userId, String phone) {
		Accounts.loggedIn(userId, phone);
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/** Clicks a row and starts the screen it opened. */
	private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		// open asserts the click's target before building it with the same intent, so extras reach
		// the new screen.
		from.findViewById(row).performClick();
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void boxTabShowsTheAccountWithItsAvatarAndOpensItsEntries() throws Exception {
		Accounts.loggedIn("10002", "13900139000");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("handStart", 0))
				.setup().get();
		main.findViewById(R.id.main_tab_box).performClick();
		TextView name = main.findViewById(R.id.box_name_textview);
		// The name field shows the phone masked to its first three and last four digits.
		Env.waitFor("the account", () -> "139****9000".equals(name.getText().toString()));
		assertEquals("30.00", text(name.getRootView(), R.id.user_gold_num));
		assertEquals("88.20", text(name.getRootView(), R.id.total_gold_num));
		assertTrue(text(name.getRootView(), R.id.box_user_sort_num).endsWith("2"));
		ImageView blurred = main.findViewById(R.id.box_main_icon_bg);
		// The colour is the low 24 bits of the file name's hash, the single colour the server
		// paints that avatar with.
		int colour = "avatar_10002.png".hashCode() & 0xFFFFFF; // the server's one-colour image
		Env.waitFor("the avatar's blurred copy", () -> blurred.getDrawable() instanceof BitmapDrawable
				&& (((BitmapDrawable) blurred.getDrawable()).getBitmap().getPixel(4, 4) & 0xFFFFFF) == colour);
		assertTrue(ImageCache.getInstance(main).getBitmap(server.baseUrl() + "/appServer/img/avatar_10002.png", 0, true)
				!= null);

		// entries and screens are parallel arrays matched by index; the settings button and the
		// avatar both open settings.
		int[] entries = {R.id.box_setting_btn_id, R.id.circularImage_layout, R.id.fenli_progress_layout,
				R.id.my_bill_layout, R.id.my_community_layout, R.id.feedback_layout};
		Class<?>[] screens = {SettingActivity.class, SettingActivity.class, Progress_ListActivity.class,
				MyBillListActivity.class, MyCommunityActivity.class, FeedbackActivity.class};
		// Clearing what the tab started while loading makes each nextStarted in the loop return
		// the screen of that click.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void avatarPickedFromTheGalleryIsCroppedUploadedAndSaved() throws Exception {
		SettingActivity settings = settings("10001", "13800138000");
		settings.findViewById(R.id.my_head_img_setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.guang_dialog_dynamic_publish_btn_photo).performClick();
		ShadowActivity shadow = shadowOf(settings);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A content URI returned from the gallery is what leads the screen to request the crop
		// next.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropped image comes back as a 300x300 bitmap in the "data" extra.
		Bitmap face = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.BLUE);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		Env.waitFor("the saved avatar", () -> dialogText().equals("头像上传成功！"));
		String file = row("users", "id", "10001").getString("avatar");
		// The saved URL is built from the server base, "/appServer/files/" and the file name the
		// server stored.
		assertEquals(server.baseUrl() + "/appServer/files/" + file, UserPrefs.getAvatarUrl(settings));
	}

	@Test
	public void nicknameIsSavedAndShownInSettings() throws Exception {
		// The controller is built before the login, but setup runs only after it, so create sees
		// the stored account.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class);
		Accounts.loggedIn("10002", "13900139000");
		SettingActivity settings = controller.setup().get();
		NickNameActivity nick = open(settings, R.id.my_nickname_setting, NickNameActivity.class);
		type(nick, R.id.my_nickname_edit, "小红");
		nick.findViewById(R.id.save_nickname_btn).performClick();
		// The screen finishing is the sign that the server accepted the save.
		Env.waitFor("the nickname", nick::isFinishing);
		assertEquals("小红", row("users", "id", "10002").getString("name"));
		// Resuming settings rereads the nickname, so the new name shows without rebuilding the
		// screen.
		controller.pause().resume();
		assertEquals("小红", text(settings.getWindow().getDecorView(), R.id.my_nickname));
	}

	@Test
	public void loginPasswordChangeNeedsTheOldPassword() throws Exception {
		LoginPwSetActivity set = open(settings("10002", "13900139000"), R.id.login_pw_setting, LoginPwSetActivity.class);
		// The first attempt gives an old password the server does not hold and must be refused
		// with a dialog.
		type(set, R.id.old_login_pw_edit, "pass880");
		type(set, R.id.new_login_pw_edit, "pass999");
		type(set, R.id.again_login_pw_edit, "pass999");
		set.findViewById(R.id.save_login_pw_btn).performClick();
		Env.waitFor("the refusal", () -> dialogText().equals("原密码错误"));
		type(set, R.id.old_login_pw_edit, "pass888");
		set.findViewById(R.id.save_login_pw_btn).performClick();
		Env.waitFor("the change", set::isFinishing);
		assertEquals("pass999", row("users", "id", "10002").getString("password"));
	}

	@Test
	public void payPasswordIsChangedWithTheCodeTheSmsFillsIn() throws Exception {
		PayPwSetActivity pay = open(settings("10001", "13800138000"), R.id.pay_pw_setting, PayPwSetActivity.class);
		pay.findViewById(R.id.get_pay_pw_code_btn).performClick();
		Env.waitFor("the code", () -> server.lastCode("13800138000") != null);
		// Delivering the first outgoing SMS lets the app fill the code field itself, as the next
		// assertion shows.
		Accounts.receiveSms(server.outbox("13800138000").get(0));
		assertEquals(server.lastCode("13800138000"), text(pay.getWindow().getDecorView(), R.id.pay_pw_code_edit));
		type(pay, R.id.old_pay_pw_edit, "123456");
		type(pay, R.id.new_pay_pw_edit, "654321");
		type(pay, R.id.again_pay_pw_edit, "654321");
		pay.findViewById(R.id.save_pay_pw_btn).performClick();
		Env.waitFor("the change", pay::isFinishing);
		assertEquals("654321", row("users", "id", "10001").getString("payPassword"));
	}

	@Test
	public void firstPayPasswordNeedsTheCodeButNoOldOne() throws Exception {
		PayPwSetActivity pay = open(settings("10002", "13900139000"), R.id.pay_pw_setting, PayPwSetActivity.class);
		type(pay, R.id.new_pay_pw_edit, "246810");
		type(pay, R.id.again_pay_pw_edit, "246810");
		pay.findViewById(R.id.save_pay_pw_btn).performClick();
		// Without a code the screen stops with a toast before any request, so no wait is needed.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.get_pay_pw_code_btn).performClick();
		Env.waitFor("the code", () -> server.lastCode("13900139000") != null);
		// Here the code is typed by hand instead of arriving by SMS.
		type(pay, R.id.pay_pw_code_edit, server.lastCode("13900139000"));
		pay.findViewById(R.id.save_pay_pw_btn).performClick();
		Env.waitFor("the new pay password", pay::isFinishing);
		assertEquals("246810", row("users", "id", "10002").getString("payPassword"));
	}

	@Test
	public void phoneNumberNeedsElevenDigitsAndIsHandedBack() {
		PhoneNumActivity phone = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
		// Ten digits are refused and the screen stays open; the eleven-digit number below finishes
		// with result code 292.
		type(phone, R.id.my_phonenum_edit, "1380013800");
		phone.findViewById(R.id.save_phonenum_btn).performClick();
		assertFalse(phone.isFinishing());
		type(phone, R.id.my_phonenum_edit, "13800138001");
		phone.findViewById(R.id.save_phonenum_btn).performClick();
		assertTrue(phone.isFinishing());
		assertEquals(292, shadowOf(phone).getResultCode());
		assertEquals("13800138001", shadowOf(phone).getResultIntent().getStringExtra("phonenum"));
	}

	@Test
	public void feedbackStopsAtTheLimitAndIsSentWithTheTypedPhone() throws Exception {
		((MyApplication) RuntimeEnvironment.getApplication()).token = "13900139000"; // as the Box tab leaves it
		// ringer silent: no feedback sound (closing its raw file descriptor needs --add-opens java.base/java.io on Java 17)
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals("13900139000", text(feedback.getWindow().getDecorView(), R.id.feedback_user_phone));
		EditText message = feedback.findViewById(R.id.feedback_user_mess);
		// 240 copies of one character fill the message, and the cursor is put at the end for the
		// append.
		message.setText(new String(new char[240]).replace('\0', '好'));
		message.setSelection(240);
		message.getText().append("多");
		// The 241st character is rejected and the length stays at 240.
		assertEquals(240, message.length());
		// The counter shows 0 characters left, followed by the string resource.
		assertEquals("0" + feedback.getString(R.string.next_num_text_con), text(message.getRootView(), R.id.feedback_word_num));
		type(feedback, R.id.feedback_user_phone, "13912345678");
		feedback.rightButton.performClick();
		Env.waitFor("the feedback", feedback::isFinishing);
		JSONObject sent = row("feedback", "phone", "13912345678");
		// The server row is found by the phone typed on the screen, and its text is exactly the
		// 240 characters.
		assertEquals(240, sent.getString("text").length());
	}

	@Test
	public void feedbackSoundPlayerIsReleasedWhenTheScreenPauses() throws Exception {
		// An empty MediaInfo for every source lets the shadow player prepare the raw sound.
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo()); // the raw sound's length
		ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
		MediaPlayer player = (MediaPlayer) Fields.get(controller.get(), "player");
		controller.pause();
		// Pausing releases the player to its END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		controller.resume();
		// Resuming creates a fresh player in the same field.
		assertTrue(Fields.get(controller.get(), "player") != null);
	}

	@Test
	public void aboutUsComesFromTheServer() {
		AboutMeActivity about = open(settings("10002", "13900139000"), R.id.about_our, AboutMeActivity.class);
		WebView web = about.findViewById(R.id.about_me_html_textview);
		// The page arrives asynchronously through loadDataWithBaseURL, so the test waits for a
		// recorded call.
		Env.waitFor("about us", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("分利：在身边的商户消费"));
	}

	@Test
	public void communityPageLoadsFromTheServerInTheWebView() throws Exception {
		MyCommunityActivity community = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
		WebView web = community.findViewById(R.id.my_community_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/COMMUNITY_ID", url);
		// The server answers the loaded URL with HTTP 200.
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		View loading = community.findViewById(R.id.my_community_load_layout);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The screen's WebViewClient hides the loading layout once the page has finished loading.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, loading.getVisibility());
	}

	@Test
	public void clearCacheEmptiesTheCache() {
		SettingActivity settings = settings("10002", "13900139000");
		// The entry is stored with a one-hour lifetime, so only the clear can empty it before the
		// check.
		ImageCache.getInstance(settings).putString("k", "v", 3600);
		settings.findViewById(R.id.remove_cache_setting).performClick();
		assertNull(ImageCache.getInstance(settings).getString("k"));
		assertEquals(settings.getString(R.string.remove_cache_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void billsShowTheMonthsTransactionsAndRefresh() throws Exception {
		Accounts.loggedIn("10003", "13700137000");
		MyBillListActivity empty = Robolectric.buildActivity(MyBillListActivity.class).setup().get();
		ExpandableListAdapter none = empty.getExpandableListAdapter();
		// A user without transactions still gets one group, which holds the no-data layout.
		Env.waitFor("the empty bills", () -> none.getGroupCount() == 1);
		// The group view is inflated twice with no convertView, and both must show the no-data
		// layout without changing the group count.
		for (int layout = 0; layout < 2; layout++) {
			assertEquals(View.VISIBLE, none.getGroupView(0, false, null, null).findViewById(R.id.my_bill_nodata_layout)
					.getVisibility());
		}
		assertEquals(1, none.getGroupCount());

		((MyApplication) empty.getApplication()).nickname = ""; // logged out, then in as 10002
		Accounts.loggedIn("10002", "13900139000");
		MyBillListActivity bills = Robolectric.buildActivity(MyBillListActivity.class).setup().get();
		ExpandableListAdapter adapter = bills.getExpandableListAdapter();
		// Children of group 0 are the transactions of the first month.
		Env.waitFor("the bills", () -> adapter.getChildrenCount(0) > 0);
		View month = adapter.getGroupView(0, true, null, null);
		// Month totals: 5.20 income and 65.00 paid.
		assertEquals("5.20", text(month, R.id.me_income_gole_num));
		assertEquals("65.00", text(month, R.id.me_pay_gole_num));
		View day = adapter.getChildView(0, 0, true, null, null);
		assertEquals(row("merchants", "id", "1002").getString("name"), text(day, R.id.list_name_tv));
		assertEquals("5.20", text(day, R.id.fenli_result_gold_num));

		// A transaction with this state and queueState is shown with the in-progress text instead
		// of a gold amount, and its current time puts it first in the month.
		server.table("transactions").put(new JSONObject().put("userId", "10002").put("buzzId", "1001").put("cash", 12)
				.put("gold", 0).put("profitGold", 0).put("state", "2").put("queueState", "1")
				.put("time", System.currentTimeMillis()));
		pullDown(bills.findViewById(R.id.tran_list_xlistview));
		String newest = row("merchants", "id", "1001").getString("name");
		// The refresh is complete once the first day row names merchant 1001.
		Env.waitFor("the refreshed bills", () -> adapter.getChildrenCount(0) > 0
				&& newest.equals(text(adapter.getChildView(0, 0, true, null, null), R.id.list_name_tv)));
		assertEquals(bills.getString(R.string.fenli_ing_text_con),
				text(adapter.getChildView(0, 0, true, null, null), R.id.fenli_result_gold_num));
	}

	/** What the list does when pulled down and released: it calls the listener the screen set on it. */
	@SuppressWarnings("unchecked")
	private static void pullDown(PullToRefreshExpandableListView list) throws Exception {
		// mOnRefreshListener2 is a private field of the library, so it is read by reflection and
		// invoked directly, skipping the touch gesture.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ExpandableListView>) f.get(list)).onPullDownToRefresh(list);
	}

	@Test
	public void pushMessageShowsTimeTitleIntroAndDetail() {
		PushMessActivity mess = Robolectric.buildActivity(PushMessActivity.class, new Intent().putExtra("mess_id", "M-1")
				.putExtra("display_type", "notification")) // an extra that iterates after mess_id
				.setup().get();
		View root = mess.getWindow().getDecorView();
		// The message loads asynchronously, so the wait lasts until the title is filled.
		Env.waitFor("the message", () -> text(root, R.id.push_mess_title).length() > 0);
		assertEquals("分利到账", text(root, R.id.push_mess_title));
		// The time is shown as date and minutes, for example 2024-06-18 09:30.
		assertTrue(text(root, R.id.push_mess_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
		assertEquals("您在老北京涮肉馆的分利已到账", text(root, R.id.push_mess_intr));
		assertTrue(text(root, R.id.push_mess_detail).contains("10.56"));
	}
}
