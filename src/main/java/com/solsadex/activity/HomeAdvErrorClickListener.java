/*
 * Click handler that only closes the dialog opened through UiUtils; onClick never reads the stored
 * fragment.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Only closes the error dialog; nothing is retried.
 */
class HomeAdvErrorClickListener
implements View.OnClickListener
{
final HomeFragment fragment;

HomeAdvErrorClickListener(HomeFragment fragment)
{
this.fragment = fragment;
}

@Override
public void onClick(View view)
{
UiUtils.dismissDialog();
}
}
