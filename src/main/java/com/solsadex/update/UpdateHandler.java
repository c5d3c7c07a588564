/*
 * Runs on the looper of the thread that created it and turns messages from the download thread
 * into UI work: progress bar updates and the install launch.
 */
package com.solsadex.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final AppUpdater owner;

	UpdateHandler(AppUpdater owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AppUpdater.MSG_PROGRESS: // download progress changed
			owner.progressBar.setProgress(owner.progress);
			break;
		case AppUpdater.MSG_INSTALL: // download finished, install the package
			owner.installApk();
			break;
		}
	}
}
