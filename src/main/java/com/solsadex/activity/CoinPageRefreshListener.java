package com.solsadex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.image.AppUtils;
import app.image.UserPrefs;

/**
 * Pull-down resets the page and requests the adv list with the first row of
 * pickSizeAtLeast(sourceIndex, pictureSizes). Pull-up re-reads longitude and latitude, advances the
 * page and loads the highest section.
 */
class CoinPageRefreshListener
implements PullToRefreshBase.OnRefreshListener2<ListView>
{
final HomeFragment fragment;

CoinPageRefreshListener(HomeFragment fragment)
{
this.fragment = fragment;
}

@Override
public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
{
this.fragment.pageIndex = 0;
this.fragment.refreshing = true;
this.fragment.loader.getAdvList(AppUtils.pickSizeAtLeast(this.fragment.sourceIndex, AppUtils.pictureSizes)[0][0], AppUtils.pickSizeAtLeast(this.fragment.sourceIndex, AppUtils.pictureSizes)[0][1]);
}

@Override
public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
{
// Assumes the host activity is MainTabActivity; the cast throws otherwise.
this.fragment.provinceCode = UserPrefs.getLongitude((MainTabActivity)this.fragment.getActivity());
this.fragment.cityName = UserPrefs.getLatitude((MainTabActivity)this.fragment.getActivity());
this.fragment.pendingRefresh = true;
HomeFragment fragment = this.fragment;
fragment.pageIndex = (1 + fragment.pageIndex);
this.fragment.loadHighestSection();
}
}
