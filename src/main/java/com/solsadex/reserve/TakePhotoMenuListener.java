/*
 * Click handler for the take-photo entry of the plus submenu; returning false leaves the click
 * unconsumed.
 */
package com.solsadex.reserve;

import android.view.MenuItem;

class TakePhotoMenuListener implements MenuItem.OnMenuItemClickListener
{
	final PlusActionProvider provider;

	TakePhotoMenuListener(final PlusActionProvider provider)
	{
		this.provider = provider;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		return false;

	}
}
