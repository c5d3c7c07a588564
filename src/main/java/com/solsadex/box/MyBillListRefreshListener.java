/*
 * Drives the bill list's pull-to-refresh. Pulling down sets the refreshing flag, resets the
 * activity's year and month to the current ones and reloads. Pulling up sets loadingMore, steps
 * back one month and loads that. Both reload through loadBills with app.nickname.
 */
package com.solsadex.box;

import android.widget.ExpandableListView;

import com.solsadex.constant.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class MyBillListRefreshListener implements OnRefreshListener2<ExpandableListView> {
		final MyBillListActivity activity;

		MyBillListRefreshListener(MyBillListActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ExpandableListView> refreshView) {
			AppUtils.printDebug("onPullDownToRefresh", "onPullDownToRefresh");
			activity.refreshing = true;
			// parseInt throws NumberFormatException if the year or month string is not numeric.
			activity.year = Integer.parseInt(AppUtils.getCurrentYear());
			activity.month =Integer.parseInt(AppUtils.getCurrentMonth());
			activity.loadBills(activity.app.nickname);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ExpandableListView> refreshView) {
			AppUtils.printDebug("onPullUpToRefresh", "onPullUpToRefresh");
			activity.loadingMore = true;
			activity.previousMonth();
			activity.loadBills(activity.app.nickname);
		}
	}
