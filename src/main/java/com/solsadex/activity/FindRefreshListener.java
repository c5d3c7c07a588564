/*
 * Turns list pulls into paged requests on FindFragment, using the dataLoader and image size that
 * loadData set up, so a pull needs the first load to have run. Each pull sets its flag first;
 * onResponse reads it to choose between replacing and appending.
 */
package com.solsadex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final FindFragment fragment;

	FindRefreshListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		fragment.pullDownRefresh = true;
		// Pull-down restarts paging from page 0 with cursor "0".
		fragment.pageIndex = 0;
		fragment.lastId = "0";
		fragment.dataLoader.getQvodList(fragment.imageWidth, fragment.imageHeight, ""
				+ fragment.pageIndex, fragment.lastId);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		fragment.pullUpRefresh = true;
		// Pull-up sends the next page with the cursor taken from the last row of the list.
		fragment.pageIndex++;
		fragment.dataLoader.getQvodList(fragment.imageWidth, fragment.imageHeight, ""
				+ fragment.pageIndex, fragment.lastId);
	}
}
