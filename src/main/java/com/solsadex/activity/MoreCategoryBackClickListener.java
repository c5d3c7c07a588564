/*
 * Click listener whose only effect is UiUtils.dismissDialog(); neither the view nor the stored
 * activity is read.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class MoreCategoryBackClickListener
  implements View.OnClickListener
{
  final MoreCategoryActivity activity;

  MoreCategoryBackClickListener(MoreCategoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    UiUtils.dismissDialog();
  }
}
