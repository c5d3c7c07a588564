package com.solsadex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Any message clears exitPending, so the pending exit lasts until the next message arrives.
 */
class MainTabResetHandler extends Handler
{
  final MainTabActivity activity;

  MainTabResetHandler(MainTabActivity paramMainTabActivity)
  {
    super();
    this.activity = paramMainTabActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    this.activity.exitPending = false;
  }
}
