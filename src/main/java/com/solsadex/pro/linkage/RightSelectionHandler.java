/*
 * Relays an item chosen in the right filter panel to the activity, which retitles the third tab
 * with it.
 */
package com.solsadex.pro.linkage;

import com.solsadex.pro.view.ViewRight;

class RightSelectionHandler implements ViewRight.OnRightSelectedListener{

  final LinkageMainActivity activity;
  
  RightSelectionHandler(LinkageMainActivity act){
    activity = act;
  }
  
  @Override
  public void onItemSelected(String item) {
    activity.updateTab(activity.viewRight, item);
  }

}
