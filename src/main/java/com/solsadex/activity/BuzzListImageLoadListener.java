/*
 * Handles image-loading callbacks for one grid cell of BuzzListFragment. It holds the cell's view
 * holder, the picture URL and the adapter. Start, failure and cancel set the default buzz picture
 * on the holder's image view. Completion writes the bitmap into the outer fragment's imageCache
 * for one day.
 */
package com.solsadex.activity;

import com.solsadex.R;

/**
 * Image callbacks for a BuzzListFragment grid cell. Non-bitmap callbacks show the default buzz
 * icon.
 */
class BuzzListImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final BuzzListFragment.GridAdapter.GridViewHolder holder;
    private final String picUrl;
    final BuzzListFragment.GridAdapter adapter;

    BuzzListImageLoadListener(BuzzListFragment.GridAdapter gridAdapter,
                          BuzzListFragment.GridAdapter.GridViewHolder gridViewHolder,
                          String picUrl) {
        this.adapter = gridAdapter;
        this.holder = gridViewHolder;
        // Kept apart from the callbacks' imageUri, because the cache key is this value.
        this.picUrl = picUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, android.view.View view) {
        this.holder.imageView.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, android.view.View view,
                  com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.holder.imageView.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    /**
     * The cell is not set here; the bitmap is cached under picUrl in the outer imageCache.
     */
    @Override
    public void onLoadingComplete(String imageUri, android.view.View view,
                  android.graphics.Bitmap loadedImage) {
        // 86400 seconds is one day; ImageCache keeps the bitmap in memory and as a PNG file.
        this.adapter.outer.imageCache.putBitmap(picUrl, loadedImage, 86400);
    }

    @Override
    public void onLoadingCancelled(String imageUri, android.view.View view) {
        this.holder.imageView.setImageResource(R.drawable.buzz_pic_default_icon);
    }
}
