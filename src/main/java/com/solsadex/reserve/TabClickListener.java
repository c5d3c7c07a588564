/*
 * Switches the strip's pager to this listener's fixed position when clicked; position 2, for
 * instance, shows the third page.
 */
package com.solsadex.reserve;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	private final int position;
	final PagerSlidingTabStrip tabStrip;

	TabClickListener(final PagerSlidingTabStrip tabStrip, final int position) {
		this.tabStrip = tabStrip;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		tabStrip.pager.setCurrentItem(position);
	}
}
