/*
 * A camera barcode scanning screen that also decodes QR codes from gallery images and acts as one
 * tab of a bottom tab bar. Camera preview starts once a drawing surface exists, and CaptureHandler
 * drives the decoding. A decoded result comes back through handleDecodeResult, or handleDecode for
 * text from an image. Both release the camera, beep or vibrate, and pass the text to showResult.
 * That method either opens a payment screen or shows a dialog. Tab clicks hand control back to the
 * static MainTabActivity.instance and finish this screen, so that instance must exist while the
 * screen is shown.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import stats.PageTracker;
import camera.CameraManager;
import com.solsadex.R;
import com.solsadex.constant.AppUtils;
import com.solsadex.pro.view.ConfirmDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.mining.app.zxing.view.ViewfinderView;
import com.umeng.message.PushAgent;
import decoding.BitmapLuminanceSource;
import decoding.CaptureHandler;
import decoding.InactivityTimer;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {

	/**
	 * Created only in initCamera while null and set back to null in onPause, so each resume that
	 * opens the camera builds a fresh handler.
	 */
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Set true only in surfaceCreated and false in surfaceDestroyed; onResume reads it to choose
	 * between opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every resume from the ringer mode; when false, initBeepSound creates no player
	 * and playBeepAndVibrate plays nothing.
	 */
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.1f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;

	ImageView lightButton;

	private ImageView homeIcon;
	private ImageView categoryIcon;
	private ImageView findIcon;
	private ImageView boxIcon;
	private ImageView scanIcon;
	private TextView homeText;
	private TextView categoryText;
	private TextView findText;
	private TextView boxText;
	/**
	 * Static handle to the most recently created screen, assigned in onCreate and never cleared
	 * here.
	 */
	public static MipcaActivityCapture instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		instance = this;

		try {
			// A failure here is only logged and onCreate continues; CameraManager.get() is later
			// used directly in onPause and by initCamera.
			CameraManager.init(getApplication());
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.printDebug("相机打开失败", "");
		}

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		lightButton = (ImageView) findViewById(R.id.light_btn);
		// The flashlight button gets its own listener object, while the album button and all tab
		// layouts share this activity's onClick.
		lightButton.setOnClickListener(new FlashlightToggleListener(this));
		findViewById(R.id.album_btn).setOnClickListener(this);
		LinearLayout homeTab = (LinearLayout) findViewById(R.id.main_tab_home);
		LinearLayout categoryTab = (LinearLayout) findViewById(R.id.main_tab_catagory);
		LinearLayout findTab = (LinearLayout) findViewById(R.id.main_tab_find);
		LinearLayout boxTab = (LinearLayout) findViewById(R.id.main_tab_box);
		LinearLayout scanTab = (LinearLayout) findViewById(R.id.main_tab_scan);

		homeTab.setOnClickListener(this);
		categoryTab.setOnClickListener(this);
		findTab.setOnClickListener(this);
		boxTab.setOnClickListener(this);
		scanTab.setOnClickListener(this);

		homeIcon = (ImageView) findViewById(R.id.img_home);
		categoryIcon = (ImageView) findViewById(R.id.img_catagory);
		findIcon = (ImageView) findViewById(R.id.img_find);
		boxIcon = (ImageView) findViewById(R.id.img_box);
		scanIcon = (ImageView) findViewById(R.id.img_scan);

		homeText = (TextView) findViewById(R.id.text_home);
		categoryText = (TextView) findViewById(R.id.text_catagory);
		findText = (TextView) findViewById(R.id.text_find);
		boxText = (TextView) findViewById(R.id.text_box);

		// Highlights whichever index TAB_SCAN holds; selectTab only recognises 0 to 4.
		selectTab(MainTabActivity.TAB_SCAN);
		PushAgent.getInstance(this).onAppStart();

	}

	private void selectHomeTab() {

		homeIcon.setBackgroundResource(R.drawable.home_indicator_s);
		homeText.setTextColor(this.getResources().getColor(
				R.color.pink_tab_color));

		categoryIcon.setBackgroundResource(R.drawable.category_indicator);
		categoryText
				.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		findIcon.setBackgroundResource(R.drawable.find_indicator);
		findText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		boxIcon.setBackgroundResource(R.drawable.box_indicator);
		boxText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		scanIcon.setBackgroundResource(R.drawable.scan_indicator);

	}

	private void selectCategoryTab() {
		homeIcon.setBackgroundResource(R.drawable.home_indicator);
		homeText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		categoryIcon.setBackgroundResource(R.drawable.category_indicator_s);
		categoryText
				.setTextColor(this.getResources().getColor(R.color.pink_tab_color));

		findIcon.setBackgroundResource(R.drawable.find_indicator);
		findText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		boxIcon.setBackgroundResource(R.drawable.box_indicator);
		boxText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		scanIcon.setBackgroundResource(R.drawable.scan_indicator);

	}

	private void selectFindTab() {
		homeIcon.setBackgroundResource(R.drawable.home_indicator);
		homeText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		categoryIcon.setBackgroundResource(R.drawable.category_indicator);
		categoryText
				.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		findIcon.setBackgroundResource(R.drawable.find_indicator_s);
		findText.setTextColor(this.getResources().getColor(R.color.pink_tab_color));

		boxIcon.setBackgroundResource(R.drawable.box_indicator);
		boxText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		scanIcon.setBackgroundResource(R.drawable.scan_indicator);

	}

	private void selectBoxTab() {
		homeIcon.setBackgroundResource(R.drawable.home_indicator);
		homeText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		categoryIcon.setBackgroundResource(R.drawable.category_indicator);
		categoryText
				.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		findIcon.setBackgroundResource(R.drawable.find_indicator);
		findText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		boxIcon.setBackgroundResource(R.drawable.box_indicator_s);
		boxText.setTextColor(this.getResources().getColor(R.color.pink_tab_color));

		scanIcon.setBackgroundResource(R.drawable.scan_indicator);

	}

	private void selectScanTab() {
		homeIcon.setBackgroundResource(R.drawable.home_indicator);
		homeText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		categoryIcon.setBackgroundResource(R.drawable.category_indicator);
		categoryText
				.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		findIcon.setBackgroundResource(R.drawable.find_indicator);
		findText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		boxIcon.setBackgroundResource(R.drawable.box_indicator);
		boxText.setTextColor(this.getResources().getColor(R.color.gray_tab_color));

		scanIcon.setBackgroundResource(R.drawable.scan_indicator_s);
	}

	/**
	 * Maps 0 to 4 onto home, category, find, box and scan highlighting; any other value leaves the
	 * icons unchanged. Each helper paints its own tab in the selected drawable and pink text, and
	 * paints every other tab in the gray style.
	 */
	public void selectTab(int position) {
		switch (position) {
		case 0:
			selectHomeTab();
			break;
		case 1:

			selectCategoryTab();
			break;
		case 2:

			selectFindTab();

			break;
		case 3:

			selectBoxTab();
			break;
		case 4:

			selectScanTab();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Every tab except scan mirrors the choice into MainTabActivity's tab bar and pager, then
		// finishes this screen, so the user lands on that page.
		switch (v.getId()) {
		case R.id.main_tab_home:
			MainTabActivity.instance.selectTab(MainTabActivity.TAB_HOME);
			MainTabActivity.instance.viewPager.setCurrentItem(MainTabActivity.TAB_HOME);
			finish();
			break;
		case R.id.main_tab_catagory:

			MainTabActivity.instance.selectTab(MainTabActivity.TAB_CATEGORY);
			MainTabActivity.instance.viewPager.setCurrentItem(MainTabActivity.TAB_CATEGORY);
			finish();
			break;
		case R.id.main_tab_find:
			MainTabActivity.instance.selectTab(MainTabActivity.TAB_FIND);
			MainTabActivity.instance.viewPager.setCurrentItem(MainTabActivity.TAB_FIND);
			finish();
			break;
		case R.id.main_tab_box:

			MainTabActivity.instance.selectTab(MainTabActivity.TAB_BOX);
			MainTabActivity.instance.viewPager.setCurrentItem(MainTabActivity.TAB_BOX);
			finish();
			break;
		// The scan tab is the current screen, so tapping it does nothing.
		case R.id.main_tab_scan:

			break;
		case R.id.album_btn:
			// Opens the system picker over external images; the choice returns to onActivityResult
			// under PICK_IMAGE_REQUEST.
			startActivityForResult(new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST);
			break;
		// Any other registered view falls back to the home tab and closes the scanner.
		default:
			MainTabActivity.instance.selectTab(MainTabActivity.TAB_HOME);
			MainTabActivity.instance.viewPager.setCurrentItem(MainTabActivity.TAB_HOME);
			finish();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitApp();
			return false;

		}
		return false;

	}

	private static final int SCAN_HEIGHT_LIMIT = 300;
	boolean decoding = false;
	Handler restartHandler = new CaptureResultHandler(this);

	// First press shows a hint, a second press within the delay leaves the app
	public void exitApp() {
		// The first press arms exitPending and shows a hint. exitResetHandler receives message 0
		// after 2000 ms. A press while the flag is still true takes the else branch.
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			exitResetHandler.sendEmptyMessageDelayed(0, 2000L);

		} else {
			// Goes to the home screen, closes the tab host if present and then ends the whole
			// process with System.exit, so nothing after it runs.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			PageTracker.onKillProcess(this);
			Toast.makeText(
					getApplicationContext(),
R.string.app_exit_tips, Toast.LENGTH_LONG).show();

			if (MainTabActivity.instance != null)
				MainTabActivity.instance.finish();
			System.exit(0);
		}

	}

	boolean exitPending = false;
	Handler exitResetHandler = new CaptureResetHandler(this);

	private static final int PICK_IMAGE_REQUEST = 100;
	private static final int LOAD_REQUEST_CODE = 303;
	ConfirmDialog resultDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks are ignored, and only PICK_IMAGE_REQUEST is handled; other request codes
		// fall through silently.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PICK_IMAGE_REQUEST:

				// The returned content URI is queried for its Media.DATA column to obtain a file
				// path for BitmapFactory.
				Uri uri = data.getData();

				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				// Reset first so a path from an earlier pick is never reused. It stays null when
				// the cursor is null, empty or lacks the DATA column.
				imagePath = null;
				if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(Media.DATA) != -1) {
					imagePath = cursor.getString(cursor
							.getColumnIndex(Media.DATA));
				}
				if (cursor != null) {
					cursor.close();
				}
				// A non-cancelable dialog blocks the screen while decoding runs off the UI thread.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在扫描...");
				progressDialog.setCancelable(false);
				progressDialog.show();

				// imagePath has already been set by the time the background runnable starts.
				new Thread(new CaptureDecodeRunnable(this)).start();
				break;

			}
		}

	}

	ProgressDialog progressDialog;

	String imagePath;

	Bitmap scanBitmap;

	public Result decodeImageFile(String fileName) {

		Result result = null;
		// An empty or null path, for example when the gallery row had no DATA column, yields null
		// without touching the file system.
		if (TextUtils.isEmpty(fileName)) {
			return null;
		} else {
			// Tells the QR reader to interpret the decoded bytes as UTF-8.
			Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
			hints.put(DecodeHintType.CHARACTER_SET, "UTF8");

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the image size into options.outHeight, so the full image
			// is not loaded just to measure it.
			options.inJustDecodeBounds = true;
			scanBitmap = BitmapFactory.decodeFile(fileName, options);
			options.inJustDecodeBounds = false;

			// Downsample so the decoded image is roughly 200 pixels high
			int sampleSize = (int) (options.outHeight / (float) 200);

			// Small images give a quotient of 0, which is clamped to 1. For example, a height of
			// 150 gives 150/200 = 0, so the image is decoded at full size, while a height of 1000
			// gives 5.
			if (sampleSize <= 0)
				sampleSize = 1;
			options.inSampleSize = sampleSize;
			scanBitmap = BitmapFactory.decodeFile(fileName, options);

			BitmapLuminanceSource source = new BitmapLuminanceSource(
					scanBitmap);
			BinaryBitmap binaryBitmap = new BinaryBitmap(
					new com.google.zxing.common.HybridBinarizer(source));
			// Only QR codes are tried for gallery images; other barcode formats are not read on
			// this path.
			com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
			// No code found, a bad checksum or a malformed code are each logged and leave result
			// null, so callers get null for any decode failure.
			try {
				result = reader.decode(binaryBitmap, hints);
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (ChecksumException e) {
				e.printStackTrace();
			} catch (FormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// When the surface survived the pause, the camera can open immediately; otherwise
		// surfaceCreated opens it once the surface appears.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// These are cleared after the hasSurface branch, so a handler created just above already
		// received the earlier values.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate modes suppress the beep; vibration is enabled regardless.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		PageTracker.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the handler before closing the camera keeps it from using a closed camera;
		// nulling it lets initCamera create a new one on resume.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().close();

		PageTracker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		decoding = false;

		// Guards against CameraManager.get() being null here, unlike onPause, which calls it
		// unguarded.
		if (CameraManager.get() != null) {
			CameraManager.get().release();
		}
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/** 相册图片解析出的文字，处理同 handleDecodeResult */
	public void handleDecode(String resultText, Bitmap barcode) {
		decoding = false;
		if (CameraManager.get() != null) {
			CameraManager.get().release();
		}
		inactivityTimer.onActivity();

		playBeepAndVibrate();
		showResult(resultText, barcode);
	}

	public void handleDecodeResult(Result obj, Bitmap barcode) {
		decoding = false;
		if (CameraManager.get() != null) {
			CameraManager.get().release();
		}
		inactivityTimer.onActivity();

		playBeepAndVibrate();
		showResult(obj.getText(), barcode);

	}

	private void showResult(final String resultString, Bitmap bitmap) {

		AppUtils.printDebug("resultString", "" + resultString);

		// An empty text shows a failure toast. Otherwise the text either starts with the fixed
		// payment-server prefix or is shown as plain content.
		if (TextUtils.isEmpty(resultString)) {
			Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			AppUtils.printDebug("@@resultString", "" + resultString);

			if (resultString.equals("")) {
				Toast.makeText(this, "扫秒失败", Toast.LENGTH_SHORT).show();
			} else {
				// A matching prefix forwards the full text as "base_url" to PaySelectModeAct and
				// closes the scanner.
				if (resultString
						.startsWith("http://mobile.app.example/appServer")) {

					Intent intent = new Intent();
					intent.setClass(this, PaySelectModeAct.class);
					intent.putExtra("base_url", resultString);
					startActivity(intent);
					finish();
				} else {
					// Any other text is shown in a confirm dialog whose listener receives this
					// activity.
					resultDialog = new ConfirmDialog(this, "二维码信息为：",
							resultString, new CaptureRescanClickListener(this),
							true);
					resultDialog.show();
					// The content text is set again after show().
					resultDialog.setContentText(resultString);
				}

			}

		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// A false return means the camera could not be opened. The user is told to check the
			// camera permission and is returned to MainTabActivity's current tab.
			boolean isSuccess = CameraManager.get().open(surfaceHolder);
			if (!isSuccess) {
				Toast.makeText(this, "请检查您是否禁止了相机功能",
						Toast.LENGTH_LONG).show();
				MainTabActivity.instance
						.selectTab(MainTabActivity.currentTab);
				MainTabActivity.instance.viewPager
						.setCurrentItem(MainTabActivity.currentTab);
				finish();
				return;
			}
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}

		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps a repeated callback from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
		// camera on a surface that no longer exists.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null between onPause and the next successful initCamera, so callers must handle a
	 * missing handler.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		// The player is built once and reused across resumes. It plays the raw beep resource at a
		// tenth of full volume on the music stream.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// If loading the beep fails, the player is dropped so playBeepAndVibrate skips the
				// sound.
				mediaPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(
			this);

	private void playBeepAndVibrate() {
		// Both checks are needed, because playBeep can be true while the player is null after a
		// failed load.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

}
