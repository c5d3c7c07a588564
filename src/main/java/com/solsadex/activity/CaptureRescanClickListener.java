/*
 * On click, closes resultDialog and starts a new MipcaActivityCapture through an explicit intent;
 * the current activity is not finished here.
 */
package com.solsadex.activity;

import android.content.Intent;
import android.view.View;

class CaptureRescanClickListener
  implements View.OnClickListener
{
  final MipcaActivityCapture activity;

  CaptureRescanClickListener(MipcaActivityCapture activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.resultDialog.dismiss();
    Intent intent = new Intent();
    intent.setClass(this.activity, MipcaActivityCapture.class);
    this.activity.startActivity(intent);
  }
}
