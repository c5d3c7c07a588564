/*
 * Clears FindFragment's exitPending flag on any message, closing the double-back-press window that
 * handleBackPress opens.
 */
package com.solsadex.activity;

import android.os.Handler;
import android.os.Message;

class ExitResetHandler extends Handler {
	final FindFragment fragment;

	ExitResetHandler(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.exitPending = false;
	}
}
