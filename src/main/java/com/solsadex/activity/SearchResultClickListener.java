/*
 * Click listener for SearchResult_ListAct whose only effect is dismissing the current dialog
 * through UiUtils.dismissDialog.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class SearchResultClickListener implements View.OnClickListener {
    final SearchResult_ListAct activity;

    SearchResultClickListener(SearchResult_ListAct searchResult_ListAct) {
        this.activity = searchResult_ListAct;
    }

    @Override
    public void onClick(View v) {
        UiUtils.dismissDialog();
    }
}
