/*
 * Click handler for the add-friend entry of the plus submenu; returning false leaves the click
 * unconsumed.
 */
package com.solsadex.reserve;

import android.view.MenuItem;

class AddFriendMenuListener implements MenuItem.OnMenuItemClickListener
{
	final PlusActionProvider provider;

	AddFriendMenuListener(final PlusActionProvider provider)
	{
		this.provider = provider;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		return false;

	}
}
