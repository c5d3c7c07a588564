/*
 * Asks PayTask whether an Alipay account exists and posts the answer to activity.handler, boxed as
 * a Boolean in a Message whose what is 2.
 */
package com.solsadex.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayAccountCheckRunnable
  implements Runnable
{
  final PayAct activity;

  AlipayAccountCheckRunnable(PayAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    boolean hasAccount = new PayTask(this.activity).checkAccountIfExist();
    Message message = new Message();
    message.what = 2;
    message.obj = Boolean.valueOf(hasAccount);
    this.activity.handler.sendMessage(message);
  }
}
