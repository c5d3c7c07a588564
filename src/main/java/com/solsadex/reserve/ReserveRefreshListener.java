/*
 * Maps the list's two pull gestures onto ReserveFragment's package-visible paging fields,
 * refreshing, loadingMore and pageIndex, and keeps no state of its own beyond the fragment
 * reference.
 */
package com.solsadex.reserve;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ReserveRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ReserveFragment fragment;

	ReserveRefreshListener(ReserveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉：标记刷新并回到第一页
		this.fragment.refreshing = true;
		this.fragment.pageIndex = 0;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉：标记加载更多并翻到下一页
		this.fragment.loadingMore = true;
		this.fragment.pageIndex++;
	}
}
