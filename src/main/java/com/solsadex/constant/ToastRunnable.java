/*
 * Shows its stored message as a long toast in the stored context when run; AppUtils.showToast
 * posts it to the main thread.
 */
package com.solsadex.constant;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	private final Context context;
	private final String message;

	ToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
