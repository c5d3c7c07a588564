package com.solsadex.activity;

import android.content.Intent;
import android.view.View;

/**
 * Dismisses the result dialog and starts a fresh MipcaActivityCapture. The current activity is not
 * finished here.
 */
class CaptureRescanClickListener
  implements View.OnClickListener
{
  final MipcaActivityCapture activity;

  CaptureRescanClickListener(MipcaActivityCapture paramMipcaActivityCapture)
  {
    this.activity = paramMipcaActivityCapture;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.resultDialog.dismiss();
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, MipcaActivityCapture.class);
    this.activity.startActivity(localIntent);
  }
}
