package com.solsadex.activity;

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

  GoldSwitchHideTask(GoldSwitchClickListener paramGoldSwitchClickListener, Timer paramTimer)
  {
    super();
    this.listener = paramGoldSwitchClickListener;
    this.timer = paramTimer;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.listener.panel.owner.getSystemService("input_method")).hideSoftInputFromWindow(this.listener.panel.owner.passwordDialog.getInputView().getWindowToken(), 0);
    this.listener.panel.owner.passwordDialog.dismiss();
    this.timer.cancel();
  }
}
