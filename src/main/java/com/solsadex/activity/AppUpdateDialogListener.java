/*
 * Click listener for the no-SD-card notice in AppUpdateHandler; any click just dismisses the
 * dialog through UiUtils, ignoring the view and the held handler.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class AppUpdateDialogListener
  implements View.OnClickListener
{
  final AppUpdateHandler handler;

  AppUpdateDialogListener(AppUpdateHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(View v)
  {
    UiUtils.dismissDialog();
  }
}
