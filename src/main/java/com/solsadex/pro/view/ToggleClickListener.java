/*
 * Click listener shared by the ExpandTabView tab buttons. It writes the current toggle and index
 * into the view before toggleTab reads them.
 */
package com.solsadex.pro.view;

import android.view.View;
import android.widget.ToggleButton;

/**
 * A tab button was tapped: unchecks the previously tapped tab, makes this one current, opens or
 * switches or closes its popup, and tells the listener when the tab is now checked.
 */
class ToggleClickListener implements View.OnClickListener {
  final ExpandTabView tabView;

  ToggleClickListener(ExpandTabView expandTabView) {
    this.tabView = expandTabView;
  }

  @Override
  public void onClick(View v) {
    ToggleButton button = (ToggleButton) v;
    if (tabView.toggle != null && tabView.toggle != button) {
      tabView.toggle.setChecked(false);
    }
    tabView.toggle = button;
    // Each button's tag must be an Integer, or the unboxing cast throws.
    tabView.currentIndex = (Integer) button.getTag();
    tabView.toggleTab();
    // A tap that leaves the tab unchecked does not notify the listener.
    if (tabView.listener != null && button.isChecked()) {
      tabView.listener.onTabClicked(tabView.currentIndex);
    }
  }
}
