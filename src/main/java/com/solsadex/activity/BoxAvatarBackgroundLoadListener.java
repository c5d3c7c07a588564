/*
 * Loading callbacks for the background image of BoxFragment. Start, failure and cancel set the
 * default icon. Completion stores the bitmap in the fragment's cache for a day under the user's
 * avatar URL and shows a blurred copy sized to the view. Every callback reads the fragment's
 * fields directly, so they must be set before loading starts.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.solsadex.R;

import app.image.AppUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Background counterpart of BoxAvatarLoadListener. The default icon shows while loading and on
 * failure or cancel. On success it caches the bitmap and shows a blurred copy.
 */
class BoxAvatarBackgroundLoadListener implements ImageLoadingListener {
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        fragment.backgroundIcon.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Both listeners write the same key, so whichever finishes last leaves its bitmap in the
        // cache.
        fragment.cache.putBitmap(fragment.userInfo.getAvatarUrl(), bitmap, 24 * 3600);
        // blurBitmap receives the view's current width and height, which are 0 if the view has not
        // been laid out yet.
        fragment.backgroundIcon
                .setImageBitmap(
                        AppUtils.blurBitmap(bitmap, fragment.backgroundIcon.getWidth(), fragment.backgroundIcon.getHeight()));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        fragment.backgroundIcon.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.backgroundIcon.setImageResource(R.drawable.flb_default_icon);
    }

    /**
     * The fragment whose backgroundIcon, cache and userInfo every callback uses.
     */
    final BoxFragment fragment;

    BoxAvatarBackgroundLoadListener(BoxFragment boxfragment) {
        fragment = boxfragment;
    }
}
