/*
 * Image-load listener for one row of the highest list. While the row's picture loads, and after a
 * failed or cancelled load, the holder's picView shows the default buzz picture. A finished bitmap
 * goes into the fragment's shared image cache, reached through the adapter.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.solsadex.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows buzz_pic_default_icon when a load starts, fails or is cancelled. On success it only stores
 * the bitmap under url in the fragment's imageCache, with 86400 as the third argument.
 */
class HighestImageCallback
implements ImageLoadingListener
{
/**
 * Kept only so onLoadingComplete can reach the fragment that owns imageCache.
 */
final HomeFragment.HighestAdapter adapter;
private final HomeFragment.HighestAdapter.HighestHolder holder;
/**
 * Cache key fixed at construction; the callbacks use it, not the imageUri the loader passes in.
 */
private final String url;

HighestImageCallback(HomeFragment.HighestAdapter adapter, HomeFragment.HighestAdapter.HighestHolder holder, String url)
{
this.adapter = adapter;
this.holder = holder;
this.url = url;
}

@Override
public void onLoadingStarted(String imageUri, View view)
{
this.holder.picView.setImageResource(R.drawable.buzz_pic_default_icon);
}

@Override
public void onLoadingFailed(String imageUri, View view, FailReason failReason)
{
this.holder.picView.setImageResource(R.drawable.buzz_pic_default_icon);
}

@Override
public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
{
this.adapter.fragment.imageCache.putBitmap(this.url, loadedImage, 86400);
}

@Override
public void onLoadingCancelled(String imageUri, View view)
{
this.holder.picView.setImageResource(R.drawable.buzz_pic_default_icon);
}
}
