/*
 * Closes the progress dialog and sets the owner's cancelled flag, which stops the download loop
 * after its current chunk.
 */
package com.solsadex.update;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	final AppUpdater owner;

	CancelDownloadListener(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelled = true;
	}

}
