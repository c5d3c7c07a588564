package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Back button listener that only dismisses the shared UiUtils dialog.
 */
class PaySelectBackClickListener
  implements View.OnClickListener
{
  final PaySelectModeAct activity;

  PaySelectBackClickListener(PaySelectModeAct paramPaySelectModeAct)
  {
    this.activity = paramPaySelectModeAct;
  }

  @Override
  public void onClick(View paramView)
  {
    UiUtils.dismissDialog();
  }
}
