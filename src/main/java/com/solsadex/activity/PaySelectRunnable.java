package com.solsadex.activity;

import ui.LoadingUtils;

/**
 * Starts the loading animation on the static PaySelectModeAct.instance, using this activity's
 * payDialog.
 */
class PaySelectRunnable
  implements Runnable
{
  final PaySelectModeAct activity;

  PaySelectRunnable(PaySelectModeAct paramPaySelectModeAct)
  {
    this.activity = paramPaySelectModeAct;
  }

  @Override
  public void run()
  {
    LoadingUtils.startLoadingAnimation(PaySelectModeAct.instance, this.activity.payDialog);
  }
}
