/*
 * Tapping the search button only dismisses the dialog shown through UiUtils; the stored activity
 * is not read here.
 */
package com.solsadex.search;

import android.view.View;

import app.image.UiUtils;

class SearchButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UiUtils.dismissDialog();
	}
}
