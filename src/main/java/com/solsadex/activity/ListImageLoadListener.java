package com.solsadex.activity;

import com.solsadex.R;

/**
 * Image callbacks for a BuzzListFragment grid cell. Non-bitmap callbacks show the default buzz
 * icon.
 */
class ListImageLoadListener implements cm.e_2 {
    private final BuzzListFragment.GridAdapter.GridViewHolder holder;
    private final String picUrl;
    final BuzzListFragment.GridAdapter activity;

    ListImageLoadListener(BuzzListFragment.GridAdapter gridAdapter,
                          BuzzListFragment.GridAdapter.GridViewHolder gridViewHolder,
                          String picUrl1) {
        this.activity = gridAdapter;
        this.holder = gridViewHolder;
        this.picUrl = picUrl1;
    }

    @Override
    public void a(String imageUri, android.view.View view) {
        this.holder.imageView.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void a(String imageUri, android.view.View view,
                  cm.c_2 failReason) {
        this.holder.imageView.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    /**
     * The cell is not set here; the bitmap is cached under picUrl in the outer imageCache.
     */
    @Override
    public void a(String imageUri, android.view.View view,
                  android.graphics.Bitmap loadedImage) {
        this.activity.outer.imageCache.put(picUrl, loadedImage, 86400);
    }

    @Override
    public void b(String imageUri, android.view.View view) {
        this.holder.imageView.setImageResource(R.drawable.buzz_pic_default_icon);
    }
}
