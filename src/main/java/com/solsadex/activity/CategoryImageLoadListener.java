/*
 * Image-loading callbacks for one category row: start, failure and cancel each put the default
 * icon into the holder, while a completed load is stored in the owner's cacheManager.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import model.CategoryInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.solsadex.R;

class CategoryImageLoadListener
  implements ImageLoadingListener
{
  final MoreCategoryActivity.CategoryAdapter adapter;
  private final CategoryInfo keySource;
  private final MoreCategoryActivity.CategoryViewHolder holder;

  CategoryImageLoadListener(MoreCategoryActivity.CategoryAdapter adapter, MoreCategoryActivity.CategoryViewHolder holder, CategoryInfo category)
  {
    this.adapter = adapter;
    this.holder = holder;
    this.keySource = category;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view)
  {
    this.holder.icon.setImageResource(R.drawable.flb_default_icon);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    this.holder.icon.setImageResource(R.drawable.flb_default_icon);
  }

  /**
   * The cache key comes from keySource.getIconUrl(), not from imageUri, and holder.icon is not
   * touched here; 86400 is passed through as putBitmap's third argument.
   */
  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    // cache the loaded icon under the category's key
    this.adapter.owner.cacheManager.putBitmap(this.keySource.getIconUrl(), loadedImage, 86400);
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view)
  {
    this.holder.icon.setImageResource(R.drawable.flb_default_icon);
  }
}
