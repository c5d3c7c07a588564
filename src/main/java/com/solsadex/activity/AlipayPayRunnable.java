package com.solsadex.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs PayTask.pay for orderInfo and posts the raw result String as what 1.
 */
class AlipayPayRunnable
  implements Runnable
{
  final PayAct activity;
  private final String orderInfo;

  AlipayPayRunnable(PayAct paramPayAct, String paramString)
  {
    this.activity = paramPayAct;
    this.orderInfo = paramString;
  }

  @Override
  public void run()
  {
    // pay blocks until the payment flow returns.
    String str = new PayTask(this.activity).pay(this.orderInfo);
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = str;
    this.activity.handler.sendMessage(localMessage);
  }
}
