/*
 * Button handler that closes the UiUtils dialog; the fragment it holds is never read on click.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Only closes the error dialog; nothing is retried.
 */
class HomeBuzzErrorClickListener
implements View.OnClickListener
{
final HomeFragment fragment;

HomeBuzzErrorClickListener(HomeFragment fragment)
{
this.fragment = fragment;
}

@Override
public void onClick(View view)
{
UiUtils.dismissDialog();
}
}
