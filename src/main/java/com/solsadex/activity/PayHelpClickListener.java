package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Help button listener that only dismisses the shared UiUtils dialog.
 */
class PayHelpClickListener
  implements View.OnClickListener
{
  final PayAct activity;

  PayHelpClickListener(PayAct paramPayAct)
  {
    this.activity = paramPayAct;
  }

  @Override
  public void onClick(View paramView)
  {
    UiUtils.dismissDialog();
  }
}
