/*
 * Cancel click listener for the search result list. A click only dismisses the current dialog
 * through UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class SearchResultCancelListener implements View.OnClickListener {
    final SearchResult_ListAct activity;

    SearchResultCancelListener(SearchResult_ListAct searchResult_ListAct) {
        this.activity = searchResult_ListAct;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
