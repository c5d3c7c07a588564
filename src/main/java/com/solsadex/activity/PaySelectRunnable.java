/*
 * Starts the loading animation on activity.payDialog, passing PaySelectModeAct.instance rather
 * than the stored activity as the first argument.
 */
package com.solsadex.activity;

import app.image.AppUtils;

class PaySelectRunnable
  implements Runnable
{
  final PaySelectModeAct activity;

  PaySelectRunnable(PaySelectModeAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    AppUtils.startLoadingAnimation(PaySelectModeAct.instance, this.activity.payDialog);
  }
}
