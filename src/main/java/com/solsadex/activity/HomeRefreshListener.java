/*
 * Pull-to-refresh handler for the home list. A pull from the top restarts paging and requests the
 * advertisement list with sizes chosen for the screen width. A pull from the bottom reloads the
 * stored location and asks for the next page of the highest section. Both only set fragment fields
 * and start requests.
 */
package com.solsadex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.image.AppUtils;
import app.image.UserPrefs;

/**
 * Pull-down resets the page and requests the adv list with the first row of
 * pickSizeAtLeast(screenWidth, pictureSizes). Pull-up re-reads longitude and latitude, advances the
 * page and loads the highest section.
 */
class HomeRefreshListener
implements PullToRefreshBase.OnRefreshListener2<ListView>
{
final HomeFragment fragment;

HomeRefreshListener(HomeFragment fragment)
{
this.fragment = fragment;
}

@Override
public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
{
this.fragment.pageIndex = 0;
this.fragment.refreshing = true;
// pickSizeAtLeast is called twice with the same arguments; elements [0][0] and [0][1] of its
// result become getAdvList's two arguments.
this.fragment.loader.getAdvList(AppUtils.pickSizeAtLeast(this.fragment.screenWidth, AppUtils.pictureSizes)[0][0], AppUtils.pickSizeAtLeast(this.fragment.screenWidth, AppUtils.pictureSizes)[0][1]);
}

@Override
public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
{
this.fragment.longitude = UserPrefs.getLongitude(this.fragment.getActivity());
this.fragment.latitude = UserPrefs.getLatitude(this.fragment.getActivity());
this.fragment.pendingRefresh = true;
// Location is refreshed and pageIndex is raised before loadHighestSection runs, so the first
// pull-up after a pull-down asks for page 1.
this.fragment.pageIndex++;
this.fragment.loadHighestSection();
}
}
