package com.solsadex.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.solsadex.pro.view.ZoomImageView;

/**
 * Drives the owner's progressBar (0 visible, 8 gone) and sets the bitmap on the view that was
 * loaded.
 */
class GalleryImageLoadListener
  implements ImageLoadingListener
{
  final MoveGalleryAct.GalleryImageAdapter adapter;

  GalleryImageLoadListener(MoveGalleryAct.GalleryImageAdapter paramGalleryImageAdapter)
  {
    this.adapter = paramGalleryImageAdapter;
  }

  @Override
  public void onLoadingStarted(String paramString, View paramView)
  {
    this.adapter.owner.progressBar.setVisibility(0);
    Log.e("--下载图片-----", "onLoadingStarted");
  }

  @Override
  public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason)
  {
    this.adapter.owner.progressBar.setVisibility(8);
    Log.e("--下载图片-----", "onLoadingFailed");
  }

  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    if (paramBitmap != null)
    {
      ZoomImageView localCircleImageView = (ZoomImageView)paramView;
      Log.e("--下载图片-----", "onLoadingComplete");
      localCircleImageView.setImageBitmap(paramBitmap);
      // Zooms to the current scale around the screen centre.
      localCircleImageView.zoomTo(localCircleImageView.getScale(), this.adapter.owner.screenWidth / 2, this.adapter.owner.screenHeight / 2, 200.0F);
    }
    this.adapter.owner.progressBar.setVisibility(8);
  }

  @Override
  public void onLoadingCancelled(String paramString, View paramView)
  {
    this.adapter.owner.progressBar.setVisibility(8);
  }
}
