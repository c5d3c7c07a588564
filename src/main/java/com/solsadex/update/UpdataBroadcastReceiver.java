/*
 * Reacts to system DownloadManager broadcasts. When a finished download's id matches the one saved
 * in the downloadcomplete preferences, it opens the package installer on that file. Notification
 * clicks are received but do nothing.
 */
package com.solsadex.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.solsadex.constant.AppUtils;

public class UpdataBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppUtils.printDebug("BroadcastReceiver",""+intent.getAction());
		DownloadManager dm = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			long downId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// 查询下载ID 和安装 ID是否一致
			SharedPreferences prefs = context.getSharedPreferences(
					"downloadcomplete", Context.MODE_PRIVATE);
			// A missing id extra yields -1 and an unset preference yields 0, so neither case alone
			// starts an install.
			if (prefs.getLong("refernece", 0) == downId) {
				DownloadManager downloader = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				Intent install = new Intent(Intent.ACTION_VIEW);
				Uri downloadFileUri = downloader.getUriForDownloadedFile(downId);
				install.setDataAndType(downloadFileUri,
						"application/vnd.android.package-archive");
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		} else if (DownloadManager.ACTION_NOTIFICATION_CLICKED
				.equals(intent.getAction())) {
		}
	}

}
