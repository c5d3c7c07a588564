package com.solsadex.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Checks for an Alipay account and posts the answer as a Boolean with what 2.
 */
class AlipayAccountCheckRunnable
  implements Runnable
{
  final PayAct activity;

  AlipayAccountCheckRunnable(PayAct paramPayAct)
  {
    this.activity = paramPayAct;
  }

  @Override
  public void run()
  {
    boolean bool = new PayTask(this.activity).checkAccountIfExist();
    Message localMessage = new Message();
    localMessage.what = 2;
    localMessage.obj = Boolean.valueOf(bool);
    this.activity.handler.sendMessage(localMessage);
  }
}
