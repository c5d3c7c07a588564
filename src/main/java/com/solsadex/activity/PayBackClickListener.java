/*
 * Any click just calls UiUtils.dismissDialog(); the view and the stored PayAct are unused.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class PayBackClickListener
  implements View.OnClickListener
{
  final PayAct activity;

  PayBackClickListener(PayAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    UiUtils.dismissDialog();
  }
}
