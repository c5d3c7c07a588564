package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import model.CategoryInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.solsadex.R;

/**
 * Shows the default icon whenever a load starts, fails or is cancelled.
 */
class CategoryImageLoadListener
  implements ImageLoadingListener
{
  final MoreCategoryActivity.CategoryAdapter adapter;
  private final CategoryInfo keySource;
  private final MoreCategoryActivity.CategoryViewHolder holder;

  CategoryImageLoadListener(MoreCategoryActivity.CategoryAdapter paramCategoryAdapter, MoreCategoryActivity.CategoryViewHolder paramCategoryViewHolder, CategoryInfo paramCategoryInfo)
  {
    this.adapter = paramCategoryAdapter;
    this.holder = paramCategoryViewHolder;
    this.keySource = paramCategoryInfo;
  }

  @Override
  public void onLoadingStarted(String paramString, View paramView)
  {
    this.holder.icon.setImageResource(R.drawable.flb_default_icon);
  }

  @Override
  public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason)
  {
    this.holder.icon.setImageResource(R.drawable.flb_default_icon);
  }

  /**
   * This callback never sets the bitmap on holder.icon. The cache key comes from keySource rather
   * than from the URI the loader passes in.
   */
  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    // cache the loaded icon under the category's key
    this.adapter.owner.cacheManager.putBitmap(this.keySource.getIconUrl(), paramBitmap, 86400);
  }

  @Override
  public void onLoadingCancelled(String paramString, View paramView)
  {
    this.holder.icon.setImageResource(R.drawable.flb_default_icon);
  }
}
