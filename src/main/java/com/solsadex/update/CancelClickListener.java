/*
 * Negative-button handler for the update prompt: it only dismisses the dialog and leaves the
 * download state untouched.
 */
package com.solsadex.update;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final AppUpdater owner;

	CancelClickListener(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
