/*
 * Any message, whatever its what, sets activity.exitPending back to false; the message content is
 * never read.
 */
package com.solsadex.activity;

import android.os.Handler;
import android.os.Message;

class CaptureResetHandler extends Handler
{
  final MipcaActivityCapture activity;

  CaptureResetHandler(MipcaActivityCapture activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    this.activity.exitPending = false;
  }
}
