/*
 * Handles decode outcomes: progressDialog is dismissed for every message first, then 303 shows
 * msg.obj as a long toast, 300 leaves the switch and passes the text with scanBitmap to
 * handleDecode, and any other code stops there.
 */
package com.solsadex.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CaptureResultHandler extends Handler
{
  final MipcaActivityCapture activity;

  CaptureResultHandler(MipcaActivityCapture activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    this.activity.progressDialog.dismiss();
    switch (msg.what)
    {
    default:
      return;
    case 303:
      Toast.makeText(this.activity, (String)msg.obj, Toast.LENGTH_LONG).show();
      return;
    case 300:
    }
    this.activity.handleDecode((String)msg.obj, this.activity.scanBitmap);
  }
}
