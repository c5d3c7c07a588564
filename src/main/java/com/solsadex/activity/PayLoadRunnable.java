/*
 * Starts the loading animation on activity.payDialog, taking the context from the static
 * PayAct.instance rather than the stored activity.
 */
package com.solsadex.activity;

import app.image.AppUtils;

class PayLoadRunnable
  implements Runnable
{
  final PayAct activity;

  PayLoadRunnable(PayAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    AppUtils.startLoadingAnimation(PayAct.instance, this.activity.payDialog);
  }
}
