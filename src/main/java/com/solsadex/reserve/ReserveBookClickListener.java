/*
 * Click handler for ReserveBookOnLineAct; its only action is closing the current dialog through
 * UiUtils.dismissDialog.
 */
package com.solsadex.reserve;

import android.view.View;

import app.image.UiUtils;

class ReserveBookClickListener implements View.OnClickListener {
	final ReserveBookOnLineAct activity;

	ReserveBookClickListener(final ReserveBookOnLineAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		UiUtils.dismissDialog();
	}

}
