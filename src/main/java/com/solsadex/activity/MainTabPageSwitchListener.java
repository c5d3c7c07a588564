/*
 * When a page is selected, logs its position and passes the same position to activity.selectTab;
 * the index is not range-checked here.
 */
package com.solsadex.activity;

import com.solsadex.constant.AppUtils;
import com.solsadex.constant.TabPagerAdapter;

class MainTabPageSwitchListener extends TabPagerAdapter.PageChangeListener
{
  final MainTabActivity activity;

  MainTabPageSwitchListener(MainTabActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onSelected(int position)
  {
    AppUtils.printDebug("切换页面时调用额外功能接口 Extra...i: ", "" + position);
    this.activity.selectTab(position);
  }
}
