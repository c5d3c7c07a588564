/*
 * Decodes the image at activity.imagePath and reports to restartHandler: a found result goes out
 * with what 300 and its text, a failure with what 303 and a fixed message, the two codes
 * CaptureResultHandler tells apart.
 */
package com.solsadex.activity;

import android.os.Message;

import com.google.zxing.Result;

class CaptureDecodeRunnable
  implements Runnable
{
  final MipcaActivityCapture activity;

  CaptureDecodeRunnable(MipcaActivityCapture activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Result result = this.activity.decodeImageFile(this.activity.imagePath);
    Message message;
    if (result != null)
    {
      message = this.activity.restartHandler.obtainMessage();
      message.what = 300;
      message.obj = result.getText();
      this.activity.restartHandler.sendMessage(message);
      return;
    }
    message = this.activity.restartHandler.obtainMessage();
    message.what = 303;
    message.obj = "Scan failed!";
    this.activity.restartHandler.sendMessage(message);
  }
}
