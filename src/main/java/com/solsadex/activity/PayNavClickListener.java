package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Nav button listener that only dismisses the shared UiUtils dialog.
 */
class PayNavClickListener
  implements View.OnClickListener
{
  final PayAct activity;

  PayNavClickListener(PayAct paramPayAct)
  {
    this.activity = paramPayAct;
  }

  @Override
  public void onClick(View paramView)
  {
    UiUtils.dismissDialog();
  }
}
