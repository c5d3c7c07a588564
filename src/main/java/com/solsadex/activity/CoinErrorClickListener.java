/*
 * Click listener, holding the coin list activity, that dismisses the current dialog through
 * UiUtils on any click.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class CoinErrorClickListener
implements View.OnClickListener
{
final Get_Coin_ListAct activity;

CoinErrorClickListener(Get_Coin_ListAct activity)
{
this.activity = activity;
}

@Override
public void onClick(View view)
{
UiUtils.dismissDialog();
}
}
