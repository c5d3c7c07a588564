/*
 * Image-loader listener for one cell of the coin list grid, reaching the activity through its
 * adapter. Loading start, failure and cancel each put the default icon into the holder's image
 * view, and a completed load stores the bitmap in the activity's dataCache.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.solsadex.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CoinImageCallback
implements ImageLoadingListener
{
final Get_Coin_ListAct.BuzzGridAdapter adapter;
private final Get_Coin_ListAct.BuzzGridAdapter.GridItemHolder holder;
private final String url;

CoinImageCallback(Get_Coin_ListAct.BuzzGridAdapter adapter, Get_Coin_ListAct.BuzzGridAdapter.GridItemHolder holder, String url)
{
this.adapter = adapter;
this.holder = holder;
this.url = url;
}

@Override
public void onLoadingStarted(String imageUri, View view)
{
this.holder.image.setImageResource(R.drawable.buzz_pic_default_icon);
}

@Override
public void onLoadingFailed(String imageUri, View view, FailReason failReason)
{
this.holder.image.setImageResource(R.drawable.buzz_pic_default_icon);
}

@Override
public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
{
// The cache key is the url given at construction rather than the loader's imageUri.
this.adapter.activity.dataCache.putBitmap(this.url, loadedImage, 86400);
}

@Override
public void onLoadingCancelled(String imageUri, View view)
{
this.holder.image.setImageResource(R.drawable.buzz_pic_default_icon);
}
}
