/*
 * Click handler for the video-chat entry of the plus submenu; returning false leaves the click
 * unconsumed.
 */
package com.solsadex.reserve;

import android.view.MenuItem;

class VideoChatMenuListener implements MenuItem.OnMenuItemClickListener
{
	final PlusActionProvider provider;

	VideoChatMenuListener(final PlusActionProvider provider)
	{
		this.provider = provider;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		return false;

	}
}
