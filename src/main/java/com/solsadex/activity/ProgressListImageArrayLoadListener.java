/*
 * Image loader callbacks for one image in an array of ImageViews. Start, failure and cancel put
 * flb_default_icon into this listener's slot. A completed load only stores the bitmap in the outer
 * activity's image cache and does not set it on any ImageView here.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solsadex.R;

/**
 * Image callbacks for one slot of an ImageView array. slot must be a valid index into that
 * array.
 */
class ProgressListImageArrayLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final ImageView[] imageViews;
    private final int slot;
    private final String picUrl;
    final Progress_ListActivity.ProgressAdapter adapter;

    ProgressListImageArrayLoadListener(Progress_ListActivity.ProgressAdapter progressAdapter, ImageView[] imageViews,
                                       int slot, String picUrl) {
        this.adapter = progressAdapter;
        this.imageViews = imageViews;
        this.slot = slot;
        this.picUrl = picUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.imageViews[slot].setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                  com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.imageViews[slot].setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap loadedImage) {
        // The bitmap is cached under the picUrl given at construction, not the imageUri the loader
        // reports, with 86400 as the third argument.
        this.adapter.outer.imageCache.putBitmap(picUrl, loadedImage, 86400);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.imageViews[slot].setImageResource(R.drawable.flb_default_icon);
    }
}
