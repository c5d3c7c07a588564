/*
 * Positive-button handler of the update prompt: it dismisses the prompt, then calls
 * onDownloadStart, which shows a toast and registers the download.
 */
package com.solsadex.update;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AppUpdater owner;

	ConfirmClickListener(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.onDownloadStart();
	}
}
