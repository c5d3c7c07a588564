/*
 * On click only UiUtils.dismissDialog() runs; the stored PayAct and the view play no part.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class PayHelpClickListener
  implements View.OnClickListener
{
  final PayAct activity;

  PayHelpClickListener(PayAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    UiUtils.dismissDialog();
  }
}
