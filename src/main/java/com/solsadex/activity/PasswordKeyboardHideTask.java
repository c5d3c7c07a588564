package com.solsadex.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Hides the password keyboard and dismisses loadingDialog. It runs on the Timer's thread, not the
 * main thread.
 */
class PasswordKeyboardHideTask extends TimerTask
{
  final PayPasswordConfirmListener listener;

  PasswordKeyboardHideTask(PayPasswordConfirmListener paramPayPasswordConfirmListener)
  {
    super();
    this.listener = paramPayPasswordConfirmListener;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.listener.panel.owner.getSystemService("input_method")).hideSoftInputFromWindow(this.listener.panel.owner.loadingDialog.getInputView().getWindowToken(), 0);
    this.listener.panel.owner.loadingDialog.dismiss();
  }
}
