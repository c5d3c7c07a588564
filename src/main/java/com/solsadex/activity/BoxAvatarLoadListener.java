/*
 * Loading callbacks for BoxFragment's avatar image: start, failure and cancel set the default icon
 * on avatarImage. Completion only writes the bitmap to the fragment's cache and leaves avatarImage
 * as this listener last set it.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.solsadex.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Avatar callbacks for BoxFragment. The default icon shows while loading and on failure or cancel.
 * A loaded bitmap is cached under the current user's avatar URL, not imageUri.
 */
class BoxAvatarLoadListener implements ImageLoadingListener {
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        fragment.avatarImage.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // 24 * 3600 is 86400 seconds, one day, the same lifetime BoxAvatarBackgroundLoadListener
        // uses for the same key.
        fragment.cache.putBitmap(fragment.userInfo.getAvatarUrl(), bitmap, 24 * 3600);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        fragment.avatarImage.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.avatarImage.setImageResource(R.drawable.flb_default_icon);
    }

    final BoxFragment fragment;

    BoxAvatarLoadListener(BoxFragment boxfragment) {
        fragment = boxfragment;
    }
}
