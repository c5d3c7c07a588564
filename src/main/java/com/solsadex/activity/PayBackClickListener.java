package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Back button listener that only dismisses the shared UiUtils dialog.
 */
class PayBackClickListener
  implements View.OnClickListener
{
  final PayAct activity;

  PayBackClickListener(PayAct paramPayAct)
  {
    this.activity = paramPayAct;
  }

  @Override
  public void onClick(View paramView)
  {
    UiUtils.dismissDialog();
  }
}
