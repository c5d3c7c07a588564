package com.solsadex.activity;

import android.os.Message;

import com.google.zxing.Result;

/**
 * Decodes the image at imagePath and reports back through restartHandler.
 */
class CaptureDecodeRunnable
  implements Runnable
{
  final MipcaActivityCapture activity;

  CaptureDecodeRunnable(MipcaActivityCapture paramMipcaActivityCapture)
  {
    this.activity = paramMipcaActivityCapture;
  }

  @Override
  public void run()
  {
    Result localResult = this.activity.decodeImageFile(this.activity.imagePath);
    Message localMessage;
    // Code 300 carries the decoded text. Code 303 carries a fixed failure message, and it is sent
    // when decoding returns null.
    if (localResult != null)
    {
      localMessage = this.activity.restartHandler.obtainMessage();
      localMessage.what = 300;
      localMessage.obj = localResult.getText();
      this.activity.restartHandler.sendMessage(localMessage);
      return;
    }
    localMessage = this.activity.restartHandler.obtainMessage();
    localMessage.what = 303;
    localMessage.obj = "Scan failed!";
    this.activity.restartHandler.sendMessage(localMessage);
  }
}
