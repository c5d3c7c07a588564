/*
 * Reacts to image loading for one picture cell in the comment list's picture grid. Start,
 * cancellation and failure each put the default icon into the holder's image view. Completion
 * stores the loaded bitmap in the list activity's image cache.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.solsadex.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CommentImageLoadListener implements ImageLoadingListener {
    @Override
    public void onLoadingCancelled(String url, View view) {
        holder.image.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        // The cache key is the URL given at construction, not the callback's url parameter, and
        // the lifetime argument is 24 * 3600 = 86400.
        adapter.activity.imageCache.putBitmap(this.url, bitmap, 24 * 3600);
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason failReason) {
        holder.image.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingStarted(String url, View view) {
        holder.image.setImageResource(R.drawable.flb_default_icon);
    }

    private final String url;
    private final CommentListAct.PicGridAdapter.PicViewHolder holder;
    final CommentListAct.PicGridAdapter adapter;

    CommentImageLoadListener(CommentListAct.PicGridAdapter commentadapter,
                             CommentListAct.PicGridAdapter.PicViewHolder commentviewholder, String url) {
        this.adapter = commentadapter;
        this.holder = commentviewholder;
        this.url = url;
    }
}
