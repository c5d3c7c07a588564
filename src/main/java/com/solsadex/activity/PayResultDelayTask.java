package com.solsadex.activity;

import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread. It hides the keyboard, closes loadingDialog and opens PayResultAct.
 */
class PayResultDelayTask extends TimerTask
{
  final PayAct activity;

  PayResultDelayTask(PayAct paramPayAct)
  {
    super();
    this.activity = paramPayAct;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.loadingDialog.getInputView().getWindowToken(), 0);
    this.activity.loadingDialog.dismiss();
    // Extras match PayResultHandler's success branch. coinUsed and cashAmount are sent as strings.
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity.getApplicationContext(), PayResultAct.class);
    localIntent.putExtra("name", this.activity.buzzBean.getName());
    localIntent.putExtra("coin", new StringBuilder(String.valueOf(this.activity.coinUsed)).toString());
    localIntent.putExtra("cash", new StringBuilder(String.valueOf(this.activity.cashAmount)).toString());
    localIntent.putExtra("id", this.activity.buzzBean.getId());
    this.activity.startActivity(localIntent);
    // Finishes PaySelectModeAct.instance too, so both payment screens leave the back stack.
    PaySelectModeAct.instance.finish();
    this.activity.finish();
  }
}
