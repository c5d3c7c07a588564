/*
 * One-shot layout callback: it unregisters itself at once, then copies the pager's current page
 * into the strip and scrolls the strip to that child.
 */
package com.solsadex.reserve;

import android.view.ViewTreeObserver;

class TabsGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerSlidingTabStrip tabStrip;

	TabsGlobalLayoutListener(final PagerSlidingTabStrip tabStrip) {
		this.tabStrip = tabStrip;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		tabStrip.currentPosition = tabStrip.pager.getCurrentItem();
		tabStrip.scrollToChild(tabStrip.currentPosition, 0);
	}
}
