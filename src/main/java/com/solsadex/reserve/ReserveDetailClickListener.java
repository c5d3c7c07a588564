/*
 * Button handler for ReserveDetailActivity's error message; a click only dismisses the current
 * dialog through UiUtils.
 */
package com.solsadex.reserve;

import android.view.View;

import app.image.UiUtils;

class ReserveDetailClickListener implements View.OnClickListener {
	final ReserveDetailActivity activity;

	ReserveDetailClickListener(final ReserveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		UiUtils.dismissDialog();
	}

}
