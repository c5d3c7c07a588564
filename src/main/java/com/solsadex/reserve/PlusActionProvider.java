/*
 * Backs the plus action button: it offers no custom view and instead reports a submenu, which it
 * refills on every preparation with five titled, iconed entries, each given its own click listener
 * that keeps a reference to this provider.
 */
package com.solsadex.reserve;

import android.content.Context;
import android.view.ActionProvider;
import android.view.SubMenu;
import android.view.View;

import com.solsadex.R;

public class PlusActionProvider extends ActionProvider
{
	private Context context;

	public PlusActionProvider(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView()
	{
		return null;
	}

	@Override
	public boolean hasSubMenu()
	{
		return true;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu)
	{
		// Clearing first stops repeated preparations from stacking duplicate entries, since the
		// submenu is prepared again whenever it is about to open.
		subMenu.clear();
		subMenu.add(context.getString(R.string.plus_group_chat)).setIcon(R.drawable.ofm_group_chat_icon)
				.setOnMenuItemClickListener(new GroupChatMenuListener(this));
		subMenu.add(context.getString(R.string.plus_add_friend)).setIcon(R.drawable.ofm_add_icon)
				.setOnMenuItemClickListener(new AddFriendMenuListener(this));
		subMenu.add(context.getString(R.string.plus_video_chat)).setIcon(R.drawable.ofm_video_icon)
				.setOnMenuItemClickListener(new VideoChatMenuListener(this));
		subMenu.add(context.getString(R.string.plus_scan)).setIcon(R.drawable.ofm_qrcode_icon)
				.setOnMenuItemClickListener(new ScanMenuListener(this));
		subMenu.add(context.getString(R.string.plus_take_photo)).setIcon(R.drawable.ofm_camera_icon)
				.setOnMenuItemClickListener(new TakePhotoMenuListener(this));

	}
}
