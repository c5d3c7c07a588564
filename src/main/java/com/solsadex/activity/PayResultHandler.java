/*
 * Handles the payment outcome for what 1, the code AlipayPayRunnable posts: msg.obj is parsed as a
 * PayResult, success opens PayResultAct and finishes this activity and PaySelectModeAct.instance,
 * and failure asks requester to cancel orderId; other codes, including what 2, are ignored.
 */
package com.solsadex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import payment.PayResult;

import com.solsadex.constant.AppUtils;

class PayResultHandler extends Handler
{
  final PayAct activity;

  PayResultHandler(PayAct activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      try
      {
        // A non-String obj or a parse error throws into the catch below, which only prints the
        // stack trace.
        PayResult payResult = new PayResult((String)msg.obj);
        // "9000" marks a successful payment
        if (TextUtils.equals(payResult.resultStatus, "9000"))
        {
          Toast.makeText(this.activity, "支付成功", Toast.LENGTH_SHORT).show();
          Intent intent = new Intent();
          intent.setClass(this.activity.getApplicationContext(), PayResultAct.class);
          intent.putExtra("name", this.activity.buzzBean.getName());
          intent.putExtra("coin", String.valueOf(this.activity.coinUsed));
          intent.putExtra("cash", String.valueOf(this.activity.cashAmount));
          intent.putExtra("id", this.activity.buzzBean.getId());
          this.activity.startActivity(intent);
          PaySelectModeAct.instance.finish();
          this.activity.finish();
          break;
        }
        AppUtils.printDebug("支付失败", "并发送支付失败或取消发送的通知");
        Toast.makeText(this.activity, "支付失败", Toast.LENGTH_SHORT).show();
        // Every status other than the one checked above lands here and cancels the order by
        // activity.orderId.
        this.activity.requester.cancelPayment(this.activity.orderId);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      break;
    default:
      break;
    }
  }
}
