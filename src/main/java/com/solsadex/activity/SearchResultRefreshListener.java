/*
 * Pages the search result list from both pull directions. Pulling down restarts at page 0 with the
 * current keyword, sort, type and zone. Pulling up advances page by one and fetches from whichever
 * list searchState selects. Each direction sets its own flag on the activity before sending the
 * request, and both pass the page as text.
 */
package com.solsadex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.image.AppUtils;
import app.image.UserPrefs;

/**
 * Pull-to-refresh handler for search results. Longitude and latitude are read again from UserPrefs on
 * every pull.
 */
class SearchResultRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SearchResult_ListAct activity;

    SearchResultRefreshListener(SearchResult_ListAct searchResult_ListAct) {
        this.activity = searchResult_ListAct;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.isPullingDown = true;
        // The page is reset before the request so the keyword search restarts from the first page,
        // and later pulls up count on from here.
        activity.page = 0;
        String longitude = UserPrefs.getLongitude(activity.activity);
        String latitude = UserPrefs.getLatitude(activity.activity);
        // Width and height are the first pair that pickSizeAtLeast returns for the screen width.
        // It is called once for each of the two values.
        activity.searchBuzzList(
                AppUtils.pickSizeAtLeast(activity.screenWidth, AppUtils.photoSizes)[0][0],
                AppUtils.pickSizeAtLeast(activity.screenWidth, AppUtils.photoSizes)[0][1], longitude, latitude,
                activity.keyWords, activity.orderId, activity.typeId,
                activity.zoneId, activity.page + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.isLoadingMore = true;
        // The page is incremented before the request, so after a pull down has set page 0, the
        // first pull up asks for page 1.
        activity.page += 1;
        String longitude = UserPrefs.getLongitude(activity.activity);
        String latitude = UserPrefs.getLatitude(activity.activity);
        // searchState 0 pages the keyword search. Any other state pages the recommendation list,
        // which ignores the keyword, sort, type and zone filters.
        if (activity.searchState == 0) {
            activity.searchBuzzList(
                    AppUtils.pickSizeAtLeast(activity.screenWidth, AppUtils.photoSizes)[0][0],
                    AppUtils.pickSizeAtLeast(activity.screenWidth, AppUtils.photoSizes)[0][1], longitude,
                    latitude, activity.keyWords, activity.orderId,
                    activity.typeId, activity.zoneId, activity.page + "");
        } else {
            activity.requestRecommend(
                    AppUtils.pickSizeAtLeast(activity.screenWidth, AppUtils.photoSizes)[0][0],
                    AppUtils.pickSizeAtLeast(activity.screenWidth, AppUtils.photoSizes)[0][1], longitude,
                    latitude, activity.page + "");
        }
    }
}
