/*
 * Checks the app update paths against a local server: the update dialog shown by the main tabs,
 * DownloadManager2 with resume and retry failure, the completion broadcast of the system
 * DownloadManager, the update screen's download with progress, and the version history list. The
 * expected body is always fetched straight from the server's download address by serverApk, so
 * downloaded files are compared byte for byte with what the server serves. Some checks read
 * private state of DownloadManager2 through reflection, and the notification with id 1001 through
 * the Robolectric shadow.
 */
package com.solsadex.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.solsadex.R;
import com.solsadex.activity.AppUpdateAct;
import com.solsadex.activity.MainTabActivity;
import com.solsadex.box.VersionUpdateActivity;
import server.ReplacementServer;
import testsupport.Env;

/** App update: the dialog's download, its resume, and the update screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	private ReplacementServer server;
	private Application app;
	/**
	 * Built from the server's base URL, which is known only after the server starts, so it is set
	 * in setUp.
	 */
	private String apkUrl;

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
		app = RuntimeEnvironment.getApplication();
		apkUrl = server.baseUrl() + "/appServer/product/download";
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Env.reset(); // the carousel stops
	}

	@Test
	public void newerVersionDialogDownloadsServerFileAndOffersInstall() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("handStart", 0))
				.setup().get();
		Env.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the scheduled work that is due, so the steps posted by the click happen before the
		// dialog is checked as closed.
		Env.runDue();
		assertFalse(dialog.isShowing());
		// the download runs from the address in the server's reply
		Map<?, ?> tasks = (Map<?, ?>) field(DownloadManager2.class, "tasks").get(DownloadManager2.getInstance(main));
		assertTrue(tasks.keySet().toString(), tasks.containsKey(apkUrl));

		// The finished file is solsadex.apk with .apk appended, under the app's files directory.
		File apk = new File(app.getFilesDir(), "solsadex/update/solsadex.apk.apk");
		Env.waitFor("the install prompt", () -> shadowOf(main).peekNextStartedActivity() != null);
		assertArrayEquals(serverApk(), Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file itself.
		assertEquals(apk.getPath(), install.getData().getPath());
		Env.waitFor("the completion notification", () -> notification() != null
				&& "下载完毕，点击安装".equals(String.valueOf(notification().extras.get(Notification.EXTRA_TEXT))));
	}

	@Test
	public void resumedDownloadGivesTheSameFile() throws Exception {
		byte[] whole = serverApk();
		File dir = new File(app.getFilesDir(), "solsadex/update");
		dir.mkdirs();
		// A partial temporary file holding the first third of the body lets the manager resume the
		// download, and the result must still equal the whole body.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "solsadex.apk.tmp"))) {
			out.write(Arrays.copyOf(whole, whole.length / 3));
		}
		// Id 1001 matches the id that notification() reads.
		NotificationHelper notifications = new NotificationHelper(app, "示例应用", 1001);
		// addDownload returns true when it accepts the URL as a new task.
		assertTrue(DownloadManager2.getInstance(app).addDownload(apkUrl, notifications));
		File apk = new File(dir, "solsadex.apk.apk");
		Env.waitFor("the download", () -> apk.exists() && notification() != null
				&& "下载完毕，点击安装".equals(String.valueOf(notification().extras.get(Notification.EXTRA_TEXT))));
		assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void downloadThatFailsEveryRetryEndsWithAToast() throws Exception {
		String missing = server.baseUrl() + "/appServer/files/missing.apk";
		assertTrue(DownloadManager2.getInstance(app).addDownload(missing, new NotificationHelper(app, "示例应用", 1001)));
		// The server does not serve this path, so every retry fails, and exactly one toast reports
		// the end.
		Env.waitFor("the failure toast", () -> ShadowToast.shownToastCount() == 1);
		// After the final failure, the task is gone from the map.
		assertTrue(((Map<?, ?>) field(DownloadManager2.class, "tasks").get(DownloadManager2.getInstance(app))).isEmpty());
	}

	@Test
	public void completedSystemDownloadIsKeptForTheInstaller() throws Exception {
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = downloads.enqueue(new DownloadManager.Request(Uri.parse(apkUrl)));
		// The download id is stored under the preference file and key that the completion receiver
		// reads, spelled exactly as they appear.
		app.getSharedPreferences("downloadcomplete", 0).edit().putLong("refernece", id).commit();
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Runs the receiver's due work so that the install intent gets started.
		Env.runDue();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The shadow counts only the single request enqueued above.
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void updateScreenDownloadsWithProgressRefusesInvalidAddressAndCancels() throws Exception {
		// The update screen writes to external storage, so the storage is marked mounted and a
		// StatFs with free blocks is registered for its directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

		// A malformed address makes the download fail, which shows a retry dialog and leaves the
		// button clickable for another try.
		AppUpdateAct bad = startUpdateScreen("htp:/no-host");
		bad.findViewById(R.id.app_update_btn_update).performClick();
		Env.waitFor("the retry dialog", () -> ShadowAlertDialog.getLatestDialog() != null);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		assertTrue(bad.findViewById(R.id.app_update_btn_update).isClickable());

		AppUpdateAct act = startUpdateScreen(apkUrl);
		act.findViewById(R.id.app_update_btn_update).performClick();
		// The button becomes unclickable as soon as the download starts.
		assertFalse(act.findViewById(R.id.app_update_btn_update).isClickable());
		// The screen finishes after starting the installer, with the progress text at 100%.
		Env.waitFor("the install prompt", () -> act.isFinishing());
		assertEquals("100%", ((TextView) act.findViewById(R.id.app_update_tv_progress)).getText().toString());
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/IH/APK/download");
		assertArrayEquals(serverApk(), Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(act).getNextStartedActivity();
		assertEquals(apk.getPath(), install.getData().getPath());
		// A finished download and a cancel both finish the screen with result code 1.
		assertEquals(1, shadowOf(act).getResultCode());

		AppUpdateAct cancelled = startUpdateScreen(apkUrl);
		cancelled.findViewById(R.id.app_update_btn_cancel).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(1, shadowOf(cancelled).getResultCode());
	}

	@Test
	public void versionScreenListsTheNewerVersionsFromServer() throws Exception {
		VersionUpdateActivity screen = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.history_version_list);
		// The list fills asynchronously, and the server offers exactly one newer version.
		Env.waitFor("the version list", () -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("版本号：1.1", ((TextView) row.findViewById(R.id.history_version_num_id)).getText().toString());
		assertEquals("版本发布时间：2024-06-18",
				((TextView) row.findViewById(R.id.history_version_time_id)).getText().toString());
	}

	/**
	 * Builds the update screen with the extras it reads: the change text, update_type 1 and the
	 * download url.
	 */
	private AppUpdateAct startUpdateScreen(String url) {
		Intent intent = new Intent(app, AppUpdateAct.class).putExtra("content", "新增扫码支付")
				.putExtra("update_type", "1").putExtra("url", url);
		return Robolectric.buildActivity(AppUpdateAct.class, intent).setup().get();
	}

	/**
	 * Returns null until a notification with id 1001 has been posted.
	 */
	private Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
	}

	/**
	 * Reads the body over a plain URL connection, outside the app, to get the expected bytes.
	 */
	private byte[] serverApk() throws Exception {
		try (InputStream in = new URL(apkUrl).openStream()) {
			byte[] bytes = in.readAllBytes();
			assertNotNull(bytes);
			return bytes;
		}
	}

	/**
	 * Opens a private field for reading; getDeclaredField finds only fields declared on that class
	 * itself.
	 */
	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

}
