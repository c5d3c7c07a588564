package com.solsadex.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Toggles the soft keyboard with no show flags and the hide flag HIDE_NOT_ALWAYS.
 */
class SoftInputToggleTask extends TimerTask
{
  final PayAct.PayInputListener panel;

  SoftInputToggleTask(PayAct.PayInputListener panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.panel.owner.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
