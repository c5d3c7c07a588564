package com.solsadex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh for the supplier detail. Pull down reloads everything, and pull up pages only
 * the similar list.
 */
class SupplierDetailListRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    final Supplier_Detail_ListAct activity;

    SupplierDetailListRefreshListener(Supplier_Detail_ListAct supplier_Detail_ListAct) {
        this.activity = supplier_Detail_ListAct;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.isRefresh = true;
        // The page is reset before the detail request, whose reply asks for the similar list from page 0.
        activity.pageIndex = 0;
        activity.requestDetail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.isLoadMore = true;
        // The detail is not requested again when loading more.
        activity.pageIndex += 1;
        activity.requestSimList();
    }
}
