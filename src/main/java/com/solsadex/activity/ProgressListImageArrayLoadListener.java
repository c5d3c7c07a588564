package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solsadex.R;

/**
 * Image callbacks for one slot of an ImageView array. display must be a valid index into that
 * array.
 */
class ProgressListImageArrayLoadListener implements cm.e_2 {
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
    public void a(String imageUri, View view) {
        this.imageView[display].setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void a(String imageUri, View view,
                  cm.c_2 failReason) {
        this.imageView[display].setImageResource(R.drawable.flb_default_icon);
    }

    /**
     * The view is not set here; the bitmap is only cached under picUrl in the outer activity's
     * imageCache.
     */
    @Override
    public void a(String imageUri, View view,
                  Bitmap loadedImage) {
        this.activity.outer.imageCache.put(picUrl, loadedImage, 86400);
    }

    @Override
    public void b(String imageUri, View view) {
        this.imageView[display].setImageResource(R.drawable.flb_default_icon);
    }
}
