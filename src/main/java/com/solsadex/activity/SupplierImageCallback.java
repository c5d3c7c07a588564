/*
 * Image-loader listener for one row of FindFragment's supplier list: start, failure and cancel are
 * ignored, and a completed load puts the bitmap into the fragment's image cache under the
 * head-image URL, the same key SupplierListAdapter.getView checks before asking the loader.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SupplierImageCallback implements ImageLoadingListener
{
  final FindFragment.SupplierListAdapter adapter;
  private final String url;

  SupplierImageCallback(FindFragment.SupplierListAdapter adapter, String url)
  {
    this.adapter = adapter;
    this.url = url;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view)
  {
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    adapter.fragment.imageCache.putBitmap(url, loadedImage, 86400);
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view)
  {
  }
}
