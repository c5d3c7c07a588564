/*
 * Checks scanning and paying end to end against the replacement server: a QR picture fed to the
 * scanner's camera, the pay mode screen, coin payment with a pay password, Alipay, the result
 * screen, album pictures and the light. Pictures are real bitmaps drawn from ZXing matrices, so
 * native graphics are on and the scanner decodes them as it would camera frames. setUp resets the
 * statics that outlive a test: the camera picture, the Alipay answer, the media player info and
 * the saved user. Balances and payments are read back from the server's users and payments tables,
 * where the user starts with 120.5 coins.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solsadex.R;
import com.solsadex.pro.view.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.image.UserPrefs;
import camera.CameraManager;
import com.solsadex.registlogin.PWLoginActivity;
import server.ReplacementServer;
import testsupport.Env;
import testsupport.MediaProvider;

/** The QR scanner, the pay mode screen, payment with coins and Alipay, the result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPayTest {

	/**
	 * The code given to the scanner and the pay screens; the server answers it with the merchant
	 * 星光西餐厅.
	 */
	private static final String PAY_CODE = "http://mobile.app.example/appServer/product/scanCode?scanCode=S1003";

	private ReplacementServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
		context = RuntimeEnvironment.getApplication();
		// Every media source reports a length of 100 ms and no preparation delay, so a sound
		// played by the scanner does not fail.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// The Alipay step answers "not paid" unless a test changes it.
		PayTask.answerPaidForTest(false);
		// The camera picture is static; clearing it keeps one test's picture out of the next test.
		CameraManager.setPicture(null);
		UserPrefs.saveUserId(context, "10001");
		UserPrefs.savePhone(context, "13800138000");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Bitmap qr(String text) throws Exception {
		// The UTF-8 hint lets non-ASCII text such as hello 你好 be encoded and read back.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				// Set cells become opaque black and the rest opaque white; the matrix and the
				// bitmap are both 300 × 300, so each cell maps to one pixel.
				b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		return b;
	}

	/** The scanner with the camera looking at the given picture, surface created. */
	private MipcaActivityCapture scan(Bitmap picture) {
		CameraManager.setPicture(picture);
		MipcaActivityCapture scanner = scanner();
		SurfaceView preview = scanner.findViewById(R.id.preview_view);
		// The test calls the surface callback itself, with the preview's holder.
		scanner.surfaceCreated(preview.getHolder());
		return scanner;
	}

	/** The scanner before its preview surface exists: the camera is not open. */
	private static MipcaActivityCapture scanner() {
		return Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
	}

	/** The pay mode screen for the scanned code, once the shop reply is shown. */
	private PaySelectModeAct payMode(Intent intent) {
		PaySelectModeAct mode = Robolectric.buildActivity(PaySelectModeAct.class, intent).setup().get();
		TextView shop = mode.findViewById(R.id.pay_shop_name);
		// The shop name stays empty until the server's reply fills it in.
		Env.waitFor("shop reply", () -> shop.getText().length() > 0);
		return mode;
	}

	/** Through the pay mode screen with the amount to PayAct. */
	private PayAct pay(String amount) {
		PaySelectModeAct mode = payMode(new Intent().putExtra("base_url", PAY_CODE));
		((EditText) mode.findViewById(R.id.all_cost)).setText(amount);
		mode.findViewById(R.id.pay_mode_confrim_btn).performClick();
		Intent next = shadowOf(mode).getNextStartedActivity();
		return Robolectric.buildActivity(PayAct.class, next).setup().get();
	}

	/** Turns the coin switch on and confirms the pay password in its dialog. */
	private void coins(PayAct pay, String password) {
		pay.findViewById(R.id.pay_gold_switch).performClick();
		// The latest dialog is the password dialog the switch opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.view_dialog_tv_content)).setText(password);
		dialog.findViewById(R.id.dialog_button_ok).performClick();
	}

	private JSONObject user() throws Exception {
		return server.table("users").getJSONObject(0);
	}

	private JSONObject lastPayment() {
		JSONArray payments = server.table("payments");
		// optJSONObject gives null for index -1, so an empty table returns null instead of
		// throwing.
		return payments.optJSONObject(payments.length() - 1);
	}

	@Test
	public void scannedPayCodeOpensPayFlowForThatMerchant() throws Exception {
		MipcaActivityCapture scanner = scan(qr(PAY_CODE));
		// The scanner finishes once a frame decodes.
		Env.waitFor("decoded frame", () -> scanner.isFinishing());
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// A successful decode vibrates for 200 ms.
		assertEquals(200L, shadowOf(vibrator).getMilliseconds());
		Intent next = shadowOf(scanner).getNextStartedActivity();
		assertEquals(PaySelectModeAct.class.getName(), next.getComponent().getClassName());
		PaySelectModeAct mode = payMode(next);
		assertEquals("星光西餐厅", ((TextView) mode.findViewById(R.id.pay_shop_name)).getText().toString());
	}

	@Test
	public void coinPaymentWithRightPasswordLowersBalance() throws Exception {
		PayAct pay = pay("50");
		coins(pay, "123456");
		Env.waitFor("result screen", () -> pay.isFinishing());
		// 120.5 coins minus the 50 paid leaves 70.5.
		assertEquals(70.5, user().getDouble("gold"), 0.001);
		Intent result = shadowOf(pay).getNextStartedActivity();
		PayResultAct shown = Robolectric.buildActivity(PayResultAct.class, result).setup().get();
		assertEquals("星光西餐厅", ((TextView) shown.findViewById(R.id.pay_result_name)).getText().toString());
		// 50.0 in coins and 0.0 in cash: coins covered the whole amount.
		assertEquals("50.0", ((TextView) shown.findViewById(R.id.pay_result_coin)).getText().toString());
		assertEquals("0.0", ((TextView) shown.findViewById(R.id.pay_result_cash)).getText().toString());
	}

	@Test
	public void wrongPayPasswordIsRefusedWithServerMessage() throws Exception {
		PayAct pay = pay("50");
		// A five-digit password is turned down on the device with a toast, and no payment is
		// recorded.
		coins(pay, "12345");
		assertEquals("请输入正确的支付密码", ShadowToast.getTextOfLatestToast());
		assertNull(lastPayment());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.view_dialog_tv_content)).setText("654321");
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		Env.waitFor("refusal", () -> ShadowDialog.getLatestDialog() != dialog);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_tv_content);
		assertEquals("支付密码错误", message.getText().toString());
		// The balance stays at 120.5.
		assertEquals(120.5, user().getDouble("gold"), 0.001);
	}

	@Test
	public void alipayAnsweringUnpaidReportsFailure() throws Exception {
		PayAct pay = pay("30");
		pay.findViewById(R.id.pay_act_confirm_btn).performClick();
		// Waits until the order is recorded with state 2, then checks the toast and that only cash
		// was charged.
		Env.waitFor("order", () -> lastPayment() != null && "2".equals(lastPayment().optString("state")));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The full 30 is charged in cash and the coins are untouched.
		assertEquals(30, lastPayment().getDouble("cash"), 0.001);
		assertEquals(120.5, user().getDouble("gold"), 0.001);
	}

	@Test
	public void amountOverBalanceUsesNoMoreCoinsThanThereAre() throws Exception {
		PayAct pay = pay("200");
		coins(pay, "123456");
		// 200 against a balance of 120.5: all the coins are used, and 200 − 120.5 = 79.50 is left
		// to pay in cash, shown with two decimals.
		assertEquals("79.50元", ((TextView) pay.findViewById(R.id.pay_cash_num)).getText().toString());
		// Turning coins on records no payment yet; the payment waits for the confirm tap.
		assertNull(lastPayment());
		pay.findViewById(R.id.pay_act_confirm_btn).performClick();
		Env.waitFor("order", () -> lastPayment() != null && "2".equals(lastPayment().optString("state")));
		assertEquals(120.5, lastPayment().getDouble("gold"), 0.001);
		assertEquals(79.5, lastPayment().getDouble("cash"), 0.001);
	}

	@Test
	public void amountOverBalanceSplitsWhereTheDecimalSeparatorIsAComma() throws Exception {
		PayAct pay = pay("200");
		Locale before = Locale.getDefault();
		// The locale changes after PayAct starts but before the split is worked out, and the cash
		// part must still come to 79.5.
		Locale.setDefault(Locale.GERMANY);
		try {
			coins(pay, "123456");
			pay.findViewById(R.id.pay_act_confirm_btn).performClick();
			Env.waitFor("order", () -> lastPayment() != null && "2".equals(lastPayment().optString("state")));
			assertEquals(79.5, lastPayment().getDouble("cash"), 0.001);
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void payModeAsksForLoginFirst() {
		// With user id fail, the pay screen goes to login first.
		UserPrefs.saveUserId(context, "fail");
		PaySelectModeAct mode = Robolectric.buildActivity(PaySelectModeAct.class,
				new Intent().putExtra("base_url", PAY_CODE)).setup().get();
		Intent next = shadowOf(mode).getNextStartedActivity();
		assertEquals(PWLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(-1005, next.getIntExtra("backHome", 0));
	}

	@Test
	public void albumPictureDecodesOrSaysThereIsNoCode() throws Exception {
		// The media authority is served by the test's MediaProvider, which returns the file named
		// by MediaProvider.path.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		MipcaActivityCapture scanner = scanner();
		MediaProvider.path = file(qr("hello 你好"));
		pick(scanner);
		// Text that is not a pay code is shown in a ConfirmDialog.
		Env.waitFor("result dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_tv_content);
		assertEquals("hello 你好", content.getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		// A blank bitmap carries no code, so the scanner reports Scan failed!
		MediaProvider.path = file(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
		pick(scanner);
		Env.waitFor("no code", () -> "Scan failed!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void albumPictureFromAnAppThatGivesNoFileSaysThereIsNoCode() throws Exception {
		MipcaActivityCapture scanner = scanner();
		scanner.findViewById(R.id.album_btn).performClick();
		Intent picker = shadowOf(scanner).getNextStartedActivityForResult().intent;
		// A URI under an authority that no provider serves in this test, so no file can be
		// obtained for it.
		shadowOf(scanner).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.example.photos/picture/1")));
		Env.waitFor("no code", () -> "Scan failed!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void lightToggles() throws Exception {
		MipcaActivityCapture scanner = scanner();
		ImageView light = scanner.findViewById(R.id.light_btn);
		// lightOn is private on the CameraManager instance, so it is read through reflection.
		Field on = CameraManager.class.getDeclaredField("lightOn");
		on.setAccessible(true);
		light.performClick();
		assertTrue(on.getBoolean(CameraManager.get()));
		// The icon follows the flag: the open icon when on, the close icon when off.
		assertEquals(R.drawable.icon_light_btn_open, shadowOf(light.getDrawable()).getCreatedFromResId());
		light.performClick();
		assertFalse(on.getBoolean(CameraManager.get()));
		assertEquals(R.drawable.icon_light_btn_close, shadowOf(light.getDrawable()).getCreatedFromResId());
	}

	private String file(Bitmap picture) throws Exception {
		File f = File.createTempFile("album", ".png", context.getCacheDir());
		// The stream closes before the path is returned, so the whole PNG is on disk when it is
		// read.
		try (FileOutputStream out = new FileOutputStream(f)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	private static void pick(MipcaActivityCapture scanner) {
		scanner.findViewById(R.id.album_btn).performClick();
		Intent picker = shadowOf(scanner).getNextStartedActivityForResult().intent;
		shadowOf(scanner).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}
}
