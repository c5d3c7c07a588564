/*
 * Drives paging of the comment list from pull-to-refresh gestures. Pulling down flags isRefreshing
 * and restarts at page 0; pulling up flags isLoadingMore and asks for the next page.
 */
package com.solsadex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.image.AppUtils;

class CommentRefreshListener implements
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        activity.isRefreshing = true;
        activity.page = 0;
        // Both requests pass the first two values of the first row chosen by pickSizeAtLeast for
        // the screen width, with the page number as text.
        activity.requestComments(activity.buzzId,
                AppUtils.pickSizeAtLeast(activity.screenWidth, AppUtils.thumbnailSizes)[0][0],
                AppUtils.pickSizeAtLeast(activity.screenWidth, AppUtils.thumbnailSizes)[0][1],
                activity.page + "");
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        activity.isLoadingMore = true;
        // Incremented before the request, so the first pull up after a refresh asks for page 1.
        activity.page++;
        activity.requestComments(activity.buzzId,
                AppUtils.pickSizeAtLeast(activity.screenWidth, AppUtils.thumbnailSizes)[0][0],
                AppUtils.pickSizeAtLeast(activity.screenWidth, AppUtils.thumbnailSizes)[0][1],
                activity.page + "");
    }

    final CommentListAct activity;

    CommentRefreshListener(CommentListAct commentlistact) {
        activity = commentlistact;
    }
}
