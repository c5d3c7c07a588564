/*
 * Retry click handler for the bill list screen; its click only dismisses the dialog opened through
 * UiUtils.
 */
package com.solsadex.box;

import android.view.View;
import android.view.View.OnClickListener;

import app.image.UiUtils;

class MyBillListRetryClickListener implements OnClickListener {
		final MyBillListActivity activity;

		MyBillListRetryClickListener(MyBillListActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
			UiUtils.dismissDialog();
		}
	}
