/*
 * Dismisses the dialog through UiUtils on any click; FindFragment attaches it to the message
 * dialog it shows for a failed request.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class ErrorDialogClickListener implements View.OnClickListener {
	final FindFragment fragment;

	ErrorDialogClickListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		UiUtils.dismissDialog();
	}
}
