/*
 * Walks the account screens end to end against a local server that is started before each test and
 * stopped after: registration with an SMS code, password and code login, the user agreement,
 * password recovery and logout. Each step clicks real views, waits for the asynchronous reply with
 * Env.waitFor, and then checks the stored user id, the MyApplication fields and the next started
 * intent. The user helper reads the server's users table, so the registration and recovery checks
 * compare against what the server recorded instead of fixed ids.
 */
package com.solsadex.registlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.nextStarted;
import static testsupport.Screens.dialogText;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.solsadex.R;
import com.solsadex.activity.App_LoginAct;
import com.solsadex.activity.App_RegisterAct;
import com.solsadex.activity.MainTabActivity;
import com.solsadex.activity.MyApplication;
import com.solsadex.box.SettingActivity;

import app.image.UserPrefs;
import server.ReplacementServer;
import testsupport.Accounts;
import testsupport.Env;

/** Registration, password and code login, password recovery and logout against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

	/**
	 * Set anew in setUp for every test; the tests read the server's code log, outbox and tables
	 * through it.
	 */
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

	/**
	 * Sets the field's text and returns it, so a value can be typed and kept in one expression, as
	 * the recovery test does with the phone.
	 */
	private static String type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
		return text;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The stored user id; the tests treat "fail" as the logged-out value.
	 */
	private static String userId() {
		return UserPrefs.getUserId(RuntimeEnvironment.getApplication());
	}

	/**
	 * Linear search by phone that returns null when no row matches, so a following getString would
	 * throw and fail the test.
	 */
	private JSONObject user(String phone) throws Exception {
		JSONArray users = server.table("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("phone").equals(phone)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void registerWithTheSmsCodeThenLogOutThenLogInWithThePassword() throws Exception {
		String phone = "13600136000";
		// This button only opens the registration form; the captured intent is used to build that
		// form so its extras carry over.
		Robolectric.buildActivity(App_RegisterAct.class).setup().get().findViewById(R.id.app_register_btn).performClick();
		Intent open = nextStarted();
		assertEquals(App_LoginAct.class.getName(), open.getComponent().getClassName());
		App_LoginAct reg = Robolectric.buildActivity(App_LoginAct.class, open).setup().get();
		type(reg, R.id.login_user_edit, phone);
		reg.findViewById(R.id.get_register_code).performClick();
		// The code request goes over the network, so the test waits until the server has logged a
		// code for this phone.
		Env.waitFor("the registration code", () -> server.lastCode(phone) != null);
		// Delivering the server's first outgoing message for this phone lets the screen fill in
		// the code field itself, which the next assertion checks.
		Accounts.receiveSms(server.outbox(phone).get(0));
		assertEquals(server.lastCode(phone), text(reg, R.id.regist_code_edit));
		type(reg, R.id.input_pw_first, "secret7");
		((CheckBox) reg.findViewById(R.id.remember_user)).setChecked(true);
		reg.findViewById(R.id.login_comfirm_button).performClick();
		// The form finishes when registration succeeds; after that, the stored id must equal the
		// id the server gave the new row.
		Env.waitFor("registration", reg::isFinishing);
		assertEquals(user(phone).getString("id"), userId());
		// After registration, the application's nickname field is expected to hold the user id.
		assertEquals(userId(), ((MyApplication) reg.getApplication()).nickname);
		assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.app_exit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Env.waitFor("logout", settings::isFinishing);
		assertEquals("fail", userId());

		ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class,
				new Intent().putExtra("handStart", 0)).setup();
		MainTabActivity main = tabs.get();
		// Clearing the intents started earlier makes the next nextStarted return the one caused by
		// the Box tab click.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.main_tab_box).performClick();
		Intent ask = nextStarted();
		// While logged out, opening the Box tab leads to the password login screen.
		assertEquals(PWLoginActivity.class.getName(), ask.getComponent().getClassName());
		// Pausing and stopping the tabs mimics the login screen covering them, so they can later
		// be restarted with the return intent.
		tabs.pause().stop();
		PWLoginActivity login = Robolectric.buildActivity(PWLoginActivity.class, ask).setup().get();
		// The login form comes prefilled with the registered phone, which was remembered because
		// the box was checked during registration.
		assertEquals(phone, text(login, R.id.pw_login_phone_edit));
		type(login, R.id.pw_login_passwd_edit, "secret7");
		login.findViewById(R.id.pw_login_comfirm_button).performClick();
		Env.waitFor("login", login::isFinishing);
		assertEquals(user(phone).getString("id"), userId());
		// the open tabs (one instance) receive the return and show the Box tab with the account
		Intent back = nextStarted();
		// Single-task launch mode means the return intent goes to the existing tabs instance,
		// which the next line simulates with newIntent followed by restart and resume.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager()
				.getActivityInfo(back.getComponent(), 0).launchMode);
		tabs.newIntent(back).restart().resume();
		TextView name = main.findViewById(R.id.box_name_textview);
		// The Box tab shows the phone masked: the first three and last four digits are kept and
		// the middle four are replaced by asterisks.
		Env.waitFor("the account on the Box tab", () -> "136****6000".equals(name.getText().toString()));
		// Pager item 3 is the Box tab.
		assertEquals(3, main.viewPager.getCurrentItem());
		assertEquals(View.GONE, main.findViewById(R.id.progress_unfinishqueue_id).getVisibility()); // no queue yet
	}

	@Test
	public void agreementComesFromTheServer() {
		App_LoginAct reg = Robolectric.buildActivity(App_LoginAct.class).setup().get();
		reg.findViewById(R.id.user_protocol_tv).performClick();
		Intent open = nextStarted();
		assertEquals(UserProtocolActivity.class.getName(), open.getComponent().getClassName());
		UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, open).setup().get();
		WebView web = protocol.findViewById(R.id.user_protocol_html_textview);
		Env.waitFor("the agreement", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("分利用户注册协议"));
	}

	@Test
	public void passwordLoginShowsTheServersMessageThenStoresTheSessionAndReturnsToTheBoxTab() {
		// With a backHome of -1000, a successful login starts the main tabs with handStart 0, as
		// the end of the test asserts.
		PWLoginActivity login = Robolectric.buildActivity(PWLoginActivity.class,
				new Intent().putExtra("backHome", -1000)).setup().get();
		type(login, R.id.pw_login_phone_edit, "13800138000");
		type(login, R.id.pw_login_passwd_edit, "abc124");
		login.findViewById(R.id.pw_login_comfirm_button).performClick();
		// A wrong password brings up a dialog with the server's message and leaves no user stored.
		Env.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null);
		assertEquals("手机号或密码输入错误", dialogText());
		assertEquals("fail", userId());

		type(login, R.id.pw_login_passwd_edit, "abc123");
		login.findViewById(R.id.pw_login_comfirm_button).performClick();
		Env.waitFor("login", login::isFinishing);
		MyApplication app = (MyApplication) login.getApplication();
		// After a successful login, the MyApplication session fields hold values from the server's
		// reply: nickname is the id, token is the phone and email is the string the server
		// returned.
		assertEquals("10001", userId());
		assertEquals("10001", app.nickname);
		assertEquals("13800138000", app.token);
		assertEquals("120.50", app.email);
		Intent back = nextStarted();
		assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(0, back.getIntExtra("handStart", -1));
	}

	@Test
	public void codeLoginRefusesAWrongCodeAndLogsInWithTheSmsCode() {
		// A password login screen with the same backHome is started first, so the test can check
		// that a successful code login finishes it as well.
		PWLoginActivity pw = Robolectric.buildActivity(PWLoginActivity.class, new Intent().putExtra("backHome", -1005))
				.setup().get();
		CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class,
				new Intent().putExtra("backHome", -1005)).setup().get();
		type(login, R.id.code_login_phone_edit, "13900139000");
		login.findViewById(R.id.get_login_code).performClick();
		Env.waitFor("the login code", () -> server.lastCode("13900139000") != null);
		String code = server.lastCode("13900139000");
		// Picks a code sure to differ from the real one: 000000, unless that is the real code, in
		// which case 111111.
		type(login, R.id.code_login_code_edit, code.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.code_login_comfirm_button).performClick();
		Env.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null);
		assertEquals("验证码输入错误", dialogText());

		type(login, R.id.code_login_code_edit, code);
		login.findViewById(R.id.code_login_comfirm_button).performClick();
		Env.waitFor("login", login::isFinishing);
		assertEquals("10002", userId());
		// Success also closes the password login screen that was opened first.
		assertTrue(pw.isFinishing());
		assertEquals(null, nextStarted()); // -1005: back to the payment that asked
	}

	@Test
	public void forgotPasswordRowLeadsToANewPasswordAfterTheSmsCode() throws Exception {
		// The view with this id leads to password recovery, as the asserted class shows.
		Robolectric.buildActivity(PWLoginActivity.class).setup().get().findViewById(R.id.code_login_enter).performClick();
		Intent row = nextStarted();
		assertEquals(GetBackPWActivity.class.getName(), row.getComponent().getClassName());
		GetBackPWActivity getBack = Robolectric.buildActivity(GetBackPWActivity.class, row).setup().get();
		String phone = type(getBack, R.id.user_phone_edit, "13900139000");
		// Clicking the code layout asks the server for a reset code for the typed phone.
		getBack.findViewById(R.id.getback__code_layout).performClick();
		Env.waitFor("the reset code", () -> server.lastCode(phone) != null);
		Accounts.receiveSms(server.outbox(phone).get(0));
		assertEquals(server.lastCode(phone), text(getBack, R.id.getback_code_edit));
		getBack.findViewById(R.id.next_button).performClick();
		// The server checks the code, and the screen finishes only when the code is accepted; it
		// then opens the new-password screen.
		Env.waitFor("the code check", getBack::isFinishing);
		Intent open = nextStarted();
		assertEquals(SetNewPwActivity.class.getName(), open.getComponent().getClassName());

		SetNewPwActivity setNew = Robolectric.buildActivity(SetNewPwActivity.class, open).setup().get();
		type(setNew, R.id.new_login_pw_edit, "newpass9");
		type(setNew, R.id.again_login_pw_edit, "newpass9");
		setNew.findViewById(R.id.save_login_pw_btn).performClick();
		Env.waitFor("the new password", setNew::isFinishing);
		// The server's users table keeps the password as given, so the new one is compared
		// directly.
		assertEquals("newpass9", user(phone).getString("password"));
	}
}
