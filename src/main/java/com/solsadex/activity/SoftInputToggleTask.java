package com.solsadex.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Toggles the soft keyboard with no show flags. The hide flag 2 is HIDE_NOT_ALWAYS.
 */
class SoftInputToggleTask extends TimerTask
{
  final PayAct.PayInputListener panel;

  SoftInputToggleTask(PayAct.PayInputListener paramPayInputListener)
  {
    super();
    this.panel = paramPayInputListener;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.panel.owner.getSystemService("input_method")).toggleSoftInput(0, 2);
  }
}
