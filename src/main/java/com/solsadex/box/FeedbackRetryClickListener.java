/*
 * Listener whose click does nothing but dismiss the UiUtils dialog, holding the FeedbackActivity
 * passed to its constructor.
 */
package com.solsadex.box;

import android.view.View;
import android.view.View.OnClickListener;

import app.image.UiUtils;

class FeedbackRetryClickListener implements OnClickListener {
		final FeedbackActivity activity;

		FeedbackRetryClickListener(FeedbackActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
				UiUtils.dismissDialog();
		}
	}
