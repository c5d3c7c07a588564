/*
 * Image-load listener for one gallery slot. While the slot loads, and after a failed or cancelled
 * load, the holder's icon shows the default advertisement icon. A finished bitmap goes into the
 * fragment's shared image cache, which is reached through the adapter.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.solsadex.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows avd_default_icon when a load starts, fails or is cancelled. On success it only stores the
 * bitmap under url in the fragment's imageCache, with 86400 as the third argument.
 */
class HomeAdvImageCallback
implements ImageLoadingListener
{
/**
 * Kept only so onLoadingComplete can reach the fragment and its imageCache.
 */
final HomeFragment.GalleryAdapter adapter;
private final HomeFragment.GalleryAdapter.GalleryHolder holder;
/**
 * Cache key fixed at construction; the callbacks ignore the imageUri argument.
 */
private final String url;

HomeAdvImageCallback(HomeFragment.GalleryAdapter adapter, HomeFragment.GalleryAdapter.GalleryHolder holder, String url)
{
this.adapter = adapter;
this.holder = holder;
this.url = url;
}

@Override
public void onLoadingStarted(String imageUri, View view)
{
this.holder.icon.setImageResource(R.drawable.avd_default_icon);
}

@Override
public void onLoadingFailed(String imageUri, View view, FailReason failReason)
{
this.holder.icon.setImageResource(R.drawable.avd_default_icon);
}

@Override
public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
{
this.adapter.fragment.imageCache.putBitmap(this.url, loadedImage, 86400);
}

@Override
public void onLoadingCancelled(String imageUri, View view)
{
this.holder.icon.setImageResource(R.drawable.avd_default_icon);
}
}
