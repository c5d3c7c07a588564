/*
 * Click handler for the group-chat entry of the plus submenu; returning true marks the click as
 * consumed.
 */
package com.solsadex.reserve;

import android.view.MenuItem;

class GroupChatMenuListener implements MenuItem.OnMenuItemClickListener
{
	final PlusActionProvider provider;

	GroupChatMenuListener(final PlusActionProvider provider)
	{
		this.provider = provider;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		return true;

	}
}
