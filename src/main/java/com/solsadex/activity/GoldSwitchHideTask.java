package com.solsadex.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Hides the keyboard and dismisses passwordDialog for the coin switch. It runs on the Timer's
 * thread.
 */
class GoldSwitchHideTask extends TimerTask
{
  final GoldSwitchClickListener listener;
  final Timer timer;

  GoldSwitchHideTask(GoldSwitchClickListener listener, Timer timer)
  {
    super();
    this.listener = listener;
    this.timer = timer;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.listener.panel.owner.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.listener.panel.owner.passwordDialog.getInputView().getWindowToken(), 0);
    this.listener.panel.owner.passwordDialog.dismiss();
    this.timer.cancel();
  }
}
