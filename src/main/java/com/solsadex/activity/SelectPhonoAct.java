/*
 * Lets the user take a photo or pick an image, then passes the outcome back to the caller as a
 * result code plus the returned intent. btnPhoto starts the camera with request code 1, and
 * btnImages starts a content picker with request code 0. onActivityResult maps each of these to a
 * result code, forwards the data intent unchanged and closes. A touch anywhere, or the cancel
 * button, closes the screen without setting a result. The static helpers read a stream into bytes
 * and decode bytes into a Bitmap, and bitmapToBase64 turns a Bitmap into Base64 text.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import android.annotation.TargetApi;
import android.annotation.SuppressLint;
import com.solsadex.R;
import com.umeng.message.PushAgent;
import stats.PageTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

@SuppressLint(value = "NewApi")
@TargetApi(value = 9)
public class SelectPhonoAct extends Activity {

	/**
	 * The camera is told to write its full-size capture to this fixed file instead of returning it
	 * inside the result intent.
	 */
	public static final String PHOTO_PATH = "/mnt/sdcard/test3.jpg";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_phono_act);
		setupViews();
		PushAgent.getInstance(this).onAppStart();
	}

	public void setupViews() {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.getContentResolver(); 
		// Request code 0 is the picker and 1 is the camera; any other code is ignored and the
		// screen stays open.
		switch (requestCode) {
		case 0:

			// The picker outcome is always reported as 153, even on cancel; data carries the
			// chosen content URI when there is one.
			setResult(153,data);
			finish();
			break;

		case 1:

			// Camera outcome: 119 when cancelled, 136 otherwise.
			if(resultCode==RESULT_CANCELED){
				setResult(119,data);
			}else{
				setResult(136,data);
			}

			finish();
			break;
		default:
			break;
		}
	}

	// 用户根据ImageOptions获得Bitmap
	public static Bitmap decodeBitmap(byte[] data, BitmapFactory.Options opts) {
		Bitmap bmap = null;
		// Returns null for null input or when decoding fails; opts, when given, are passed through
		// unchanged, for example to subsample.
		if (data != null) {
			if (null != opts) {
				bmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			} else {
				bmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}
		return bmap;
	}

	public static byte[] readStream(InputStream ins) throws Exception {
		// Copies in 1024-byte chunks until read returns -1; a 2500-byte stream takes reads of
		// 1024, 1024 and 452 bytes. The input stream is closed here too, so the caller must not
		// reuse it.
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		int len = -1;
		while ((len = ins.read(buffer)) != -1) {
			outstream.write(buffer, 0, len);
		}
		byte[] data = outstream.toByteArray();
		outstream.close();
		ins.close();
		return data;
	}

	// 拍照的地址
	public void btnPhoto(View view) {
		Intent photointent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		photointent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_PATH)));
		startActivityForResult(photointent, 1); // 启动拍照
	}

	// 文件管理器
	public void btnImages(View view) {
		// 启动Intent.ACTION_GET_CONTENT 无论是MediaStore的任何文件
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Only the image/png type is requested from the picker.
		intent.setType("image/png");
		startActivityForResult(intent, 0); // 启动读取文件管理的地址
	}
	 
	//关闭
	public void btnCancal(View view) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event closes the screen, and returning true marks the event as consumed.
		this.finish();
		return true;
	}

	public String bitmapToBase64(Bitmap bitmap, int quality) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument does not change the output. Any exception
			// during compress or encode leaves the result null.
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);

			byte[] bitmapBytes = baos.toByteArray();
			result = android.util.Base64.encodeToString(bitmapBytes, android.util.Base64.DEFAULT);
		} catch (Exception e) {

		}

		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计
		PageTracker.onPageResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计
		PageTracker.onPagePause(this);
	}
}
