/*
 * Handles the list's two pull gestures, and each handler only updates fields of ReserveFragment,
 * sending no request itself. A pull-down sets refreshing and resets pageIndex to 0, and a pull-up
 * sets loadingMore and moves pageIndex to the next page.
 */
package com.solsadex.amap;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 预约下拉刷新
 */
class ReserveRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final ReserveFragment reserveFragment;
	
	ReserveRefreshListener(ReserveFragment reserveFragmentIn) {
		this.reserveFragment = reserveFragmentIn;
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		reserveFragment.refreshing = true;
		reserveFragment.pageIndex = 0;
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		reserveFragment.loadingMore = true;
		
		// Starting from a fresh fragment, two pull-ups leave pageIndex at 2, and a pull-down sets
		// it back to 0.
		reserveFragment.pageIndex += 1;
		
	}
}
