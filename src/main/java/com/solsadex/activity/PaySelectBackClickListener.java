/*
 * Click listener that only runs UiUtils.dismissDialog(); the view and the stored PaySelectModeAct
 * go unused.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class PaySelectBackClickListener
  implements View.OnClickListener
{
  final PaySelectModeAct activity;

  PaySelectBackClickListener(PaySelectModeAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    UiUtils.dismissDialog();
  }
}
