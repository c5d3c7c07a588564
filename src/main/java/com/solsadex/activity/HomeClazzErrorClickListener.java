/*
 * Click handler that dismisses the current UiUtils dialog; the held fragment goes unused in
 * onClick.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

/**
 * Only closes the error dialog; nothing is retried.
 */
class HomeClazzErrorClickListener
implements View.OnClickListener
{
final HomeFragment fragment;

HomeClazzErrorClickListener(HomeFragment fragment)
{
this.fragment = fragment;
}

@Override
public void onClick(View view)
{
UiUtils.dismissDialog();
}
}
