/*
 * Click listener that only calls UiUtils.dismissDialog(); the clicked view and the stored activity
 * are not used.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class MainTabBackClickListener
  implements View.OnClickListener
{
  final MainTabActivity activity;

  MainTabBackClickListener(MainTabActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    UiUtils.dismissDialog();
  }
}
