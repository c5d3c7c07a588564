/*
 * Relays an area choice from the left filter panel to the activity, which retitles that panel's
 * tab with the name.
 */
package com.solsadex.pro.linkage;

import com.solsadex.pro.view.ViewLeft;

class LeftSelectionHandler implements ViewLeft.OnLeftSelectedListener{

  final LinkageMainActivity activity;
  
  LeftSelectionHandler(LinkageMainActivity act){
    activity = act;
  }
  
  @Override
  public void onAreaSelected(String code, String name) {
    activity.updateTab(activity.leftView, name);
  }
  
}
