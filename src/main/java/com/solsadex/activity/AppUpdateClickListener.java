/*
 * Handles the two buttons of the update screen. The update button checks the SD-card flag and the
 * intent's "url" extra. If both pass, it greys out and disables itself and starts a DownloadTask
 * writing into the activity's APK directory. Cancel marks the activity cancelled, cancels the task
 * and leaves according to the "update_type" extra. Each outcome of the update button is reported
 * by posting a message to the activity's handler: progress, download failed or no SD card.
 */
package com.solsadex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.solsadex.R;
import com.solsadex.update.DownloadTask;
import app.util.UrlCheckHelper;

class AppUpdateClickListener implements View.OnClickListener {
	final AppUpdateAct activity;

	AppUpdateClickListener(AppUpdateAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.app_update_btn_update) {
			if (AppUpdateAct.SD_CARD_MOUNTED) {
				String url = activity.getIntent().getStringExtra("url");
				String apkPath = AppUpdateAct.getApkDir();
				if (UrlCheckHelper.isValidUrl(url)) {
					activity.updateButton.setTextColor(Color.GRAY);
					activity.updateButton.setClickable(false);
					// A new task is created on each successful press and stored on the activity,
					// so cancel can reach the running one.
					activity.downloadTask = new DownloadTask(activity);
					activity.downloadTask.execute(url, apkPath);
					activity.handler.sendEmptyMessage(AppUpdateAct.MSG_PROGRESS);
				} else {
					activity.handler.sendEmptyMessage(AppUpdateAct.MSG_DOWNLOAD_FAILED);
				}
			} else {
				activity.handler.sendEmptyMessage(AppUpdateAct.MSG_NO_SD_CARD);
			}
		} else if (v.getId() == R.id.app_update_btn_cancel) {
			activity.cancelled = true;
			activity.downloadTask.cancel(true);
			// Type "1" returns result 1 to the caller; type "2" clears back to the login screen;
			// any other value leaves this screen open.
			if (activity.getIntent().getStringExtra("update_type").equals("1")) {
				activity.setResult(1);
				activity.finish();
			} else if (activity.getIntent().getStringExtra("update_type")
					.equals("2")) {
				Intent intent = new Intent(activity, App_LoginAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
