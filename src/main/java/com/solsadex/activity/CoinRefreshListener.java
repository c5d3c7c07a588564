/*
 * Drives paging of the coin list activity: pull-down sets its refreshing flag and resets page to
 * 0, pull-up sets loadingMore and advances page, and both then call the activity's loadData.
 */
package com.solsadex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CoinRefreshListener
implements PullToRefreshBase.OnRefreshListener2<ListView>
{
final Get_Coin_ListAct activity;

CoinRefreshListener(Get_Coin_ListAct activity)
{
this.activity = activity;
}

@Override
public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
{
this.activity.refreshing = true;
this.activity.page = 0;
this.activity.loadData();
}

@Override
public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
{
this.activity.loadingMore = true;
this.activity.page++;
this.activity.loadData();
}
}
