/*
 * Image-loading callbacks for a picture picked in CommentWriteAct. Every callback indexes
 * imageViews by selectedImageIndex as it stands when the callback runs, not when the load began.
 * Start, failure and cancel put the default icon in slot index − 1. Completion reveals slot index
 * and caches the bitmap for a day.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solsadex.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Callbacks for picked pictures. Slot selectedImageIndex - 1 is the one being filled, so the index
 * must be at least 1.
 */
class CommentPickedImageLoadListener implements ImageLoadingListener {
    @Override
    public void onLoadingCancelled(String url, View view) {
        imageViews[activity.selectedImageIndex-1].setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        // Reveals the next slot only while fewer than 9 are used, then caches the bitmap under
        // picUrl.
        if(activity.selectedImageIndex < 9)
        imageViews[activity.selectedImageIndex].setVisibility(View.VISIBLE);
        // this.url is the picUrl given at construction, which the callback's own url parameter
        // would otherwise shadow.
        activity.bitmapCache.putBitmap(this.url, bitmap, 24 * 3600);
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason failReason) {
        imageViews[activity.selectedImageIndex-1]
                .setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingStarted(String url, View view) {
        imageViews[activity.selectedImageIndex-1].setImageResource(R.drawable.flb_default_icon);
    }

    final CommentWriteAct activity;
    /**
     * Completion reads entries up to index 8, so the array needs at least nine elements.
     */
    private final ImageView[] imageViews;
    private final String url;

    CommentPickedImageLoadListener(CommentWriteAct activity, ImageView imageViews[], String picUrl) {
        this.activity = activity;
        this.imageViews = imageViews;
        this.url = picUrl;
    }
}
