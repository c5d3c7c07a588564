/*
 * Runs PayTask.pay with the order string and posts the returned result string to activity.handler
 * as a Message with what 1, the code PayResultHandler parses in its case 1.
 */
package com.solsadex.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable
  implements Runnable
{
  final PayAct activity;
  private final String orderInfo;

  AlipayPayRunnable(PayAct activity, String orderInfo)
  {
    this.activity = activity;
    this.orderInfo = orderInfo;
  }

  @Override
  public void run()
  {
    String result = new PayTask(this.activity).pay(this.orderInfo);
    Message message = new Message();
    message.what = 1;
    message.obj = result;
    this.activity.handler.sendMessage(message);
  }
}
