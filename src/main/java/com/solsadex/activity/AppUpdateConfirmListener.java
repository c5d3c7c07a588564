package com.solsadex.activity;

import android.graphics.Color;
import android.view.View;

import com.solsadex.update.DownloadTask;

import app.image.UiUtils;
import app.util.UrlCheckHelper;

/**
 * Confirms the update dialog. The running download is always cancelled, and a new one starts only
 * in debug mode with a valid URL.
 */
class AppUpdateConfirmListener implements View.OnClickListener {
    final AppUpdateHandler activity;

    AppUpdateConfirmListener(AppUpdateHandler appUpdateHandler) {
        this.activity = appUpdateHandler;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
        // Cancelled before any new task is created, so two downloads never run from this click.
        activity.activity.downloadTask.cancel(true);
        if (AppUpdateAct.DEBUG_MODE) {
            String url = activity.activity.getIntent().getStringExtra("url");
            String localPath = AppUpdateAct.getApkDir();
            if (UrlCheckHelper.isValidUrl(url)) {
                // The button is greyed and made unclickable so it cannot start a second download.
                activity.activity.updateButton.setTextColor(Color.GRAY);
                activity.activity.updateButton.setClickable(false);
                // A fresh task is built rather than re-running the cancelled one.
                activity.activity.downloadTask = new DownloadTask(
                        activity.activity);
                activity.activity.downloadTask.execute(url, localPath);
                activity.activity.handler.sendEmptyMessage(4);
            } else {
                // Message 3 is sent when the intent's "url" fails isValidUrl, and no download
                // starts.
                activity.activity.handler.sendEmptyMessage(3);
            }
        } else {
            // Outside debug mode only message 1 is sent.
            activity.activity.handler.sendEmptyMessage(1);
        }
    }
}
