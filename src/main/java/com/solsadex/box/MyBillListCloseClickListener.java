/*
 * Click listener that closes the bill list by calling finish() on the MyBillListActivity it was
 * given.
 */
package com.solsadex.box;

import android.view.View;
import android.view.View.OnClickListener;

// 关闭窗口
class MyBillListCloseClickListener implements OnClickListener {
		final MyBillListActivity activity;

		MyBillListCloseClickListener(MyBillListActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
