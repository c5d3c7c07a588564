/*
 * Pull-to-refresh callbacks for a list in ReserveBookOnLineAct; they only set flags on that
 * activity, dataLoaded on a pull down and requestPending on a pull up, and start no loading
 * themselves.
 */
package com.solsadex.reserve;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ReserveBookRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final ReserveBookOnLineAct activity;

	ReserveBookRefreshListener(final ReserveBookOnLineAct activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		activity.dataLoaded = true;
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		activity.requestPending = true;
	}

}
