/*
 * Relays an item chosen in the middle filter panel to the activity, which closes the drop-down and
 * retitles the middle tab.
 */
package com.solsadex.pro.linkage;

import com.solsadex.pro.view.ViewMiddle;

class MiddleSelectionHandler implements ViewMiddle.OnMiddleSelectedListener{

  final LinkageMainActivity activity;
  
  MiddleSelectionHandler(LinkageMainActivity act){
    activity = act;
  }
  
  @Override
  public void onItemSelected(String item) {
    activity.updateTab(activity.middleView, item);
  }
  
}
