package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Back button listener that only dismisses the shared UiUtils dialog.
 */
class MainTabBackClickListener
  implements View.OnClickListener
{
  final MainTabActivity activity;

  MainTabBackClickListener(MainTabActivity paramMainTabActivity)
  {
    this.activity = paramMainTabActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    UiUtils.dismissDialog();
  }
}
