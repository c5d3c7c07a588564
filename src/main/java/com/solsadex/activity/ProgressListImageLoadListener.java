package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.solsadex.R;

/**
 * Image callbacks for a group row's name icon. The three non-bitmap callbacks show the default
 * buzz icon.
 */
class ProgressListImageLoadListener implements cm.e_2 {
    private final Progress_ListActivity.ProgressAdapter.GroupViewHolder imageHolder;
    private final String picUrl;
    final Progress_ListActivity.ProgressAdapter activity;

    ProgressListImageLoadListener(Progress_ListActivity.ProgressAdapter progressAdapter,
                                  Progress_ListActivity.ProgressAdapter.GroupViewHolder g,
                                  String picUrl1) {
        this.activity = progressAdapter;
        this.imageHolder = g;
        this.picUrl = picUrl1;
    }

    @Override
    public void a(String imageUri, View view) {
        this.imageHolder.nameIcon.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void a(String imageUri, View view,
                  cm.c_2 failReason) {
        this.imageHolder.nameIcon.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    /**
     * The icon is not set here; the bitmap is only cached under picUrl, which is not necessarily
     * imageUri.
     */
    @Override
    public void a(String imageUri, View view,
                  Bitmap loadedImage) {
        this.activity.outer.imageCache.put(picUrl, loadedImage, 86400);
    }

    @Override
    public void b(String imageUri, View view) {
        this.imageHolder.nameIcon.setImageResource(R.drawable.buzz_pic_default_icon);
    }
}
