/*
 * Image-load listener for one slot of an ImageView array. The slot at index shows the default
 * class icon while loading and after a failed or cancelled load. A finished bitmap is cached under
 * the icon url of the clazzItems entry at the same index, so views and clazzItems must be paired
 * by index.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solsadex.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows class_default_icon in views[index] when a load starts, fails or is cancelled.
 */
class HomeClazzImageCallback
implements ImageLoadingListener
{
final HomeFragment fragment;
private final ImageView[] views;
/**
 * Position into both views and the fragment's clazzItems; it is not range-checked here.
 */
private final int index;

HomeClazzImageCallback(HomeFragment fragment, ImageView[] views, int index)
{
this.fragment = fragment;
this.views = views;
this.index = index;
}

@Override
public void onLoadingStarted(String imageUri, View view)
{
this.views[this.index].setImageResource(R.drawable.class_default_icon);
}

@Override
public void onLoadingFailed(String imageUri, View view, FailReason failReason)
{
this.views[this.index].setImageResource(R.drawable.class_default_icon);
}

@Override
public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
{
// The key is read from clazzItems when the load ends, so index must still be valid in clazzItems
// then.
this.fragment.imageCache.putBitmap(this.fragment.clazzItems.get(this.index).getIconUrl(), loadedImage, 86400);
}

@Override
public void onLoadingCancelled(String imageUri, View view)
{
this.views[this.index].setImageResource(R.drawable.class_default_icon);
}
}
