package com.solsadex.activity;

import android.graphics.Color;
import android.view.View;

import com.solsadex.update.DownloadTask;

import app.image.UiUtils;
import app.util.UrlCheckHelper;

/**
 * Confirms the update dialog. The running download is always cancelled, and a new one starts only
 * when the SD card is mounted and the URL is valid.
 */
class AppUpdateConfirmListener implements View.OnClickListener {
    final AppUpdateHandler handler;

    AppUpdateConfirmListener(AppUpdateHandler appUpdateHandler) {
        this.handler = appUpdateHandler;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
        // Cancelled before any new task is created, so two downloads never run from this click.
        handler.activity.downloadTask.cancel(true);
        if (AppUpdateAct.SD_CARD_MOUNTED) {
            String url = handler.activity.getIntent().getStringExtra("url");
            String apkPath = AppUpdateAct.getApkDir();
            if (UrlCheckHelper.isValidUrl(url)) {
                // The button is greyed and made unclickable so it cannot start a second download.
                handler.activity.updateButton.setTextColor(Color.GRAY);
                handler.activity.updateButton.setClickable(false);
                // A fresh task is built rather than re-running the cancelled one.
                handler.activity.downloadTask = new DownloadTask(
                        handler.activity);
                handler.activity.downloadTask.execute(url, apkPath);
                handler.activity.handler.sendEmptyMessage(AppUpdateAct.MSG_PROGRESS);
            } else {
                // MSG_DOWNLOAD_FAILED is sent when the intent's "url" fails isValidUrl, and no download
                // starts.
                handler.activity.handler.sendEmptyMessage(AppUpdateAct.MSG_DOWNLOAD_FAILED);
            }
        } else {
            // Without a mounted SD card only MSG_NO_SD_CARD is sent.
            handler.activity.handler.sendEmptyMessage(AppUpdateAct.MSG_NO_SD_CARD);
        }
    }
}
