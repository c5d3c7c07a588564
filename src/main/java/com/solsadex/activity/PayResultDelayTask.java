/*
 * Builds the same intent as PayResultHandler's success path, with extras name, coin, cash and id,
 * turning coinUsed and cashAmount into strings, then finishes PaySelectModeAct.instance and this
 * activity after starting it.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread. It hides the keyboard, closes passwordDialog and opens PayResultAct.
 */
class PayResultDelayTask extends TimerTask
{
  final PayAct activity;

  PayResultDelayTask(PayAct activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.passwordDialog.getInputView().getWindowToken(), 0);
    this.activity.passwordDialog.dismiss();
    Intent intent = new Intent();
    intent.setClass(this.activity.getApplicationContext(), PayResultAct.class);
    intent.putExtra("name", this.activity.buzzBean.getName());
    intent.putExtra("coin", String.valueOf(this.activity.coinUsed));
    intent.putExtra("cash", String.valueOf(this.activity.cashAmount));
    intent.putExtra("id", this.activity.buzzBean.getId());
    this.activity.startActivity(intent);
    // PaySelectModeAct.instance is a static reference and must be set before this task runs, or
    // finish() is called on null.
    PaySelectModeAct.instance.finish();
    this.activity.finish();
  }
}
