/*
 * Image view that acts as a download callback. When state 1 arrives, it decodes the file at
 * fileUrl plus ".dat" and posts the bitmap to the main thread through a BitmapSetRunnable. Any
 * other state, or a file that fails to decode, is only logged.
 */
package com.solsadex.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.api.DownloadCallback;

public class NetworkImageView extends ImageView implements DownloadCallback {

	Context context;

	public NetworkImageView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onStateChanged(String fileUrl, final int state, Object cbData) {
		AppUtils.printDebug(
				"@@@@@@@@@MyImageView.downloadUpdate() ", "state:" + state
				+ " // filePath：" + fileUrl);
		switch (state) {
		case 1:// 下载完成
			// 显示图片
			final Bitmap bitmap = BitmapFactory.decodeFile(fileUrl + ".dat");
			if (bitmap != null) {// 文件存在
				AppUtils.printDebug(
						"MyImageView.downloadUpdate()", 
						"更新：" + fileUrl);
				// Posting to the main looper keeps the view change on the UI thread, whatever
				// thread calls onStateChanged.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new BitmapSetRunnable(this,bitmap));
			} else {// 文件不存在或者损坏
				AppUtils.printDebug(
						"PuahMainActivity.MyImageView.downloadUpdate()",
						"文件不存在或者损坏:" + fileUrl);
			}
			break;
		default:
			AppUtils.printDebug(
					"MyImageView.downloadUpdate()", 
					"文件不存在或者损坏:" + fileUrl);
			break;
		}

	}

	@Override
	public void onResult(String name, String fileUrl, int requestType,
			Object cbData) {

	}


}
