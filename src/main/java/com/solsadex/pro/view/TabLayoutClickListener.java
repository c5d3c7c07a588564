/*
 * Listener holding the ExpandTabView; any click on the view it is set on calls dismissPopup, with
 * no check of which view was clicked.
 */
package com.solsadex.pro.view;

import android.view.View;

/**
 * A tap on the popup's background (outside its list) closes the popup.
 */
class TabLayoutClickListener implements View.OnClickListener {
  final ExpandTabView tabView;

  TabLayoutClickListener(ExpandTabView expandTabView) {
    this.tabView = expandTabView;
  }

  @Override
  public void onClick(View v) {
    tabView.dismissPopup();
  }
}
