package com.solsadex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Any message clears exitPending, so the pending exit lasts until the next message arrives.
 */
class CaptureResetHandler extends Handler
{
  final MipcaActivityCapture activity;

  CaptureResetHandler(MipcaActivityCapture paramMipcaActivityCapture)
  {
    super();
    this.activity = paramMipcaActivityCapture;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    this.activity.exitPending = false;
  }
}
