/*
 * Pull-to-refresh on the progress list loads the next page of profit records rather than reloading
 * the first one.
 */
package com.solsadex.activity;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ProgressListRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    final Progress_ListActivity activity;

    ProgressListRefreshListener(Progress_ListActivity progress_ListActivity) {
        this.activity = progress_ListActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // refreshing is set and page advanced before the request, so the request sends the new
        // page number as text.
        activity.refreshing = true;
        activity.page += 1;
        activity.requestProfitList(activity.app.nickname,
                activity.page + "", activity.queryType);
    }
}
