/*
 * Item click handler that marks the tapped row as selected in the owning activity's dateAdapter,
 * then notifies it so the list rebinds and shows the new selection.
 */
package com.solsadex.reserve;

import android.view.View;
import android.widget.AdapterView;

class ReserveBookItemClickListener implements AdapterView.OnItemClickListener {
	final ReserveBookOnLineAct activity;

	ReserveBookItemClickListener(final ReserveBookOnLineAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.dateAdapter.setSelectedPosition(position);
		activity.dateAdapter.notifyDataSetChanged();
	}

}
