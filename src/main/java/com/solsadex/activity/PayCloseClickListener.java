/*
 * Dismisses the current UiUtils dialog on click, ignoring the view and the held PayAct.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class PayCloseClickListener
  implements View.OnClickListener
{
  final PayAct activity;

  PayCloseClickListener(PayAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    UiUtils.dismissDialog();
  }
}
