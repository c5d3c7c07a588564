/*
 * Downloads the update package on whichever thread runs it and writes it to the fixed APK path in
 * 1 KB chunks. It reports percent progress through AppUpdater's handler and posts MSG_INSTALL when
 * the stream ends.
 */
package com.solsadex.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask2 implements Runnable {
	final AppUpdater owner;

	DownloadTask2(AppUpdater owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(config.ApiUrls.route("https://mobile.example/appServer/product/download"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			File file = new File("/sdcard/updatedemo/");
			if (!file.exists()) {
				file.mkdir();
			}
			File apkFile = new File("/sdcard/updatedemo/UpdateDemoRelease.apk");
			FileOutputStream fos = new FileOutputStream(apkFile);
			int count = 0;
			byte buf[] = new byte[1024];
			do {
				int numread = is.read(buf);
				count += numread;
				// Percent of Content-Length read so far; for length 2048, one full 1024-byte read
				// gives count 1024 and progress 50.
				owner.progress = (int) (((float) count / length) * 100);
				owner.handler.sendEmptyMessage(AppUpdater.MSG_PROGRESS);
				// A read of zero or less ends the stream, dismisses progressDialog (which must
				// already exist) and requests installation; a cancel exits the loop without
				// MSG_INSTALL.
				if (numread <= 0) {
					owner.progressDialog.dismiss();
					owner.handler.sendEmptyMessage(AppUpdater.MSG_INSTALL);
					break;
				}
				fos.write(buf, 0, numread);
			} while (!owner.cancelled);
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
