/*
 * Runnable that starts the loading animation in the activity's dialogLayout, using its context,
 * when run.
 */
package com.solsadex.box;

import app.image.AppUtils;

class LoginPwSetRunnable implements Runnable {
		final LoginPwSetActivity activity;

		LoginPwSetRunnable(LoginPwSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			AppUtils.startLoadingAnimation(activity.context, activity.dialogLayout);
		}
	}
