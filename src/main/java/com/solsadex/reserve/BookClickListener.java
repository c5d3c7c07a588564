/*
 * Click handler for a reservation row's button that opens ReserveBookOnLineAct from the adapter's
 * owning fragment, without reading which row was tapped.
 */
package com.solsadex.reserve;

import android.content.Intent;
import android.view.View;

class BookClickListener implements View.OnClickListener {
	final ReserveFragment.ReserveAdapter adapter;
	BookClickListener(ReserveFragment.ReserveAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
	
		//JumpTo预订在线的界面
		Intent intent = new Intent();
		intent.setClass(this.adapter.fragment.getActivity(), ReserveBookOnLineAct.class);
		this.adapter.fragment.startActivity(intent);
		
	}

}
