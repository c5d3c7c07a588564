/*
 * Turns update-download messages into UI on the handler's thread: each of the three error codes
 * opens a dialog with its own button listener, and the progress code redraws the percent text,
 * kilobyte text and bar from activity.progress and activity.maxSize.
 */
package com.solsadex.activity;

import android.os.Handler;
import android.os.Message;

import app.image.UiUtils;

class AppUpdateHandler extends Handler
{
  final AppUpdateAct activity;

  AppUpdateHandler(AppUpdateAct activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case AppUpdateAct.MSG_NO_SD_CARD:
      UiUtils.showMessageToast(this.activity, "提示", "没有找到SD卡，请检查SD卡是否正常！", new AppUpdateDialogListener(this));
      break;
    case AppUpdateAct.MSG_NO_SPACE:
      UiUtils.showMessageToast(this.activity, "提示", "SD卡空间不足，请清理之后再升级！", new AppUpdateBackListener(this));
      break;
    case AppUpdateAct.MSG_DOWNLOAD_FAILED:
      UiUtils.showConfirmDialog(this.activity, "提示", "更新失败，请检查网络状态是否稳定！", "重试", new AppUpdateConfirmListener(this));
      break;
    case AppUpdateAct.MSG_PROGRESS:
    {
      // download progress in percent and in kilobytes
      int percent = (int)((float)this.activity.progress / this.activity.maxSize * 100.0F);
      // Example: progress 524288 of maxSize 1048576 gives 0.5 * 100, so "50%"; the next line shows
      // "512KB/1024KB", truncating each byte count divided by 1024.
      this.activity.progressText.setText(String.valueOf(percent) + "%");
      this.activity.sizeText.setText(String.valueOf((int)(this.activity.progress / 1024.0F)) + "KB" + "/" + (int)(this.activity.maxSize / 1024.0F) + "KB");
      this.activity.progressBar.setProgress(this.activity.progress);
      break;
    }
    default:
      break;
    }
  }
}
