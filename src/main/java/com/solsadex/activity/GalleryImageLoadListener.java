/*
 * One listener serves the whole adapter and reads only owner fields, so every callback drives the
 * same shared progressBar and, when loads overlap, whichever load ends first hides it.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.solsadex.pro.view.ZoomImageView;

/**
 * Drives the owner's progressBar and sets the bitmap on the view that was
 * loaded.
 */
class GalleryImageLoadListener
  implements ImageLoadingListener
{
  final MoveGalleryAct.GalleryImageAdapter adapter;

  GalleryImageLoadListener(MoveGalleryAct.GalleryImageAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view)
  {
    this.adapter.owner.progressBar.setVisibility(View.VISIBLE);
    Log.e("--下载图片-----", "onLoadingStarted");
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    this.adapter.owner.progressBar.setVisibility(View.GONE);
    Log.e("--下载图片-----", "onLoadingFailed");
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    // A null bitmap skips the view update, yet the bar is still hidden below.
    if (loadedImage != null)
    {
      // The cast requires the loaded view to be a ZoomImageView; any other view type throws
      // ClassCastException.
      ZoomImageView imageView = (ZoomImageView)view;
      Log.e("--下载图片-----", "onLoadingComplete");
      imageView.setImageBitmap(loadedImage);
      // Zooms to the view's current scale about the screen centre, e.g. (540, 960) on a 1080x1920
      // screen; integer division drops the half pixel for odd sizes.
      imageView.zoomTo(imageView.getScale(), this.adapter.owner.screenWidth / 2, this.adapter.owner.screenHeight / 2, 200.0F);
    }
    this.adapter.owner.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view)
  {
    this.adapter.owner.progressBar.setVisibility(View.GONE);
  }
}
