package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solsadex.R;

/**
 * Image callbacks for one slot of an ImageView array. display must be a valid index into that
 * array.
 */
class ProgressListImageArrayLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final ImageView[] imageView;
    private final int display;
    private final String picUrl;
    final Progress_ListActivity.ProgressAdapter activity;

    ProgressListImageArrayLoadListener(Progress_ListActivity.ProgressAdapter progressAdapter, ImageView[] imageView1,
                                       int display1, String picUrl1) {
        this.activity = progressAdapter;
        this.imageView = imageView1;
        this.display = display1;
        this.picUrl = picUrl1;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.imageView[display].setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                  com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.imageView[display].setImageResource(R.drawable.flb_default_icon);
    }

    /**
     * The view is not set here; the bitmap is only cached under picUrl in the outer activity's
     * imageCache.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap loadedImage) {
        this.activity.outer.imageCache.putBitmap(picUrl, loadedImage, 86400);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.imageView[display].setImageResource(R.drawable.flb_default_icon);
    }
}
