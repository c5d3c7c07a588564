/*
 * Image loader callbacks for one group row's name icon in the progress list. Start, failure and
 * cancel put buzz_pic_default_icon into that holder's nameIcon. A completed load only stores the
 * bitmap in the outer activity's image cache.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.solsadex.R;

class ProgressListImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final Progress_ListActivity.ProgressAdapter.GroupViewHolder imageHolder;
    private final String picUrl;
    final Progress_ListActivity.ProgressAdapter adapter;

    ProgressListImageLoadListener(Progress_ListActivity.ProgressAdapter progressAdapter,
                                  Progress_ListActivity.ProgressAdapter.GroupViewHolder holder,
                                  String picUrl) {
        this.adapter = progressAdapter;
        this.imageHolder = holder;
        this.picUrl = picUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.imageHolder.nameIcon.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                  com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.imageHolder.nameIcon.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap loadedImage) {
        // The bitmap is keyed by the constructor's picUrl rather than imageUri and cached with
        // 86400 as the third argument. nameIcon itself is not updated here.
        this.adapter.outer.imageCache.putBitmap(picUrl, loadedImage, 86400);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.imageHolder.nameIcon.setImageResource(R.drawable.buzz_pic_default_icon);
    }
}
