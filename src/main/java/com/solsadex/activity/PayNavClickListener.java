/*
 * A click only calls UiUtils.dismissDialog(), with the view and the held PayAct unused.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class PayNavClickListener
  implements View.OnClickListener
{
  final PayAct activity;

  PayNavClickListener(PayAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    UiUtils.dismissDialog();
  }
}
