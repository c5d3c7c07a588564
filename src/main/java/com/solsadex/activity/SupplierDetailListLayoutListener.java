package com.solsadex.activity;

import android.util.Log;
import android.view.ViewTreeObserver;

/**
 * Runs on every layout pass of the tree it is attached to. Each pass hands the list's current
 * scroll Y to checkPercentTop.
 */
class SupplierDetailListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Supplier_Detail_ListAct activity;

    SupplierDetailListLayoutListener(Supplier_Detail_ListAct supplier_Detail_ListAct) {
        this.activity = supplier_Detail_ListAct;
    }

    @Override
    public void onGlobalLayout() {
        activity.checkPercentTop(activity.listView.getScrollY());
        Log.e("onGlobalLayout", activity.listView.getScrollY() + "");
    }
}
