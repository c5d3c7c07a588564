/*
 * Opens ReserveBookOnLineAct when a row's reserve button is clicked, reaching the fragment through
 * the adapter's reference to its enclosing fragment; every row sends the same intent.
 */
package com.solsadex.amap;

import android.content.Intent;
import android.view.View;

import com.solsadex.reserve.ReserveBookOnLineAct;

/**
 * 预约的列表项点击事件
 */
	class ReserveItemClickListener implements View.OnClickListener {

		final ReserveFragment.ReserveListAdapter adapter;
		
		ReserveItemClickListener(ReserveFragment.ReserveListAdapter adapterIn) {
			this.adapter = adapterIn;
		}
		
		@Override
		public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(adapter.reserveFragment.getActivity(), ReserveBookOnLineAct.class);
				// Started through the fragment, so the fragment must be attached to its activity
				// when the click arrives.
				adapter.reserveFragment.startActivity(intent);
		}
	}
