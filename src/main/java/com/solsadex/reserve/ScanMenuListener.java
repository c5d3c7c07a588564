/*
 * Click handler for the scan entry of the plus submenu; it returns false, leaving the click
 * unconsumed.
 */
package com.solsadex.reserve;

import android.view.MenuItem;

class ScanMenuListener implements MenuItem.OnMenuItemClickListener
{
	final PlusActionProvider provider;

	ScanMenuListener(final PlusActionProvider provider)
	{
		this.provider = provider;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{

		return false;

	}
}
