package com.solsadex.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Hides the password keyboard and dismisses passwordDialog. It runs on the Timer's thread, not the
 * main thread.
 */
class PasswordKeyboardHideTask extends TimerTask
{
  final PayPasswordConfirmListener listener;

  PasswordKeyboardHideTask(PayPasswordConfirmListener listener)
  {
    super();
    this.listener = listener;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.listener.panel.owner.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.listener.panel.owner.passwordDialog.getInputView().getWindowToken(), 0);
    this.listener.panel.owner.passwordDialog.dismiss();
  }
}
