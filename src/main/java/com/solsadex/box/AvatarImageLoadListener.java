/*
 * Image-loader callback for the settings screen's avatar, reached through the upload callback's
 * activity. It shows the default icon when loading starts, fails or is cancelled, and on success
 * stores the loaded bitmap in the activity's image cache under the URL it was built with.
 */
package com.solsadex.box;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.solsadex.R;

/**
 * 用户头像加载监听器
 */
class AvatarImageLoadListener implements ImageLoadingListener {

    final AvatarUploadCallback callback;
    private final String imageUrl;

    AvatarImageLoadListener(AvatarUploadCallback callback, String imageUrl) {
        this.callback = callback;
        this.imageUrl = imageUrl;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {
        callback.activity.headImage.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        callback.activity.headImage.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The loader itself puts the bitmap into the view; this only caches it under imageUrl with
        // 24*60*60 = 86,400, the seconds in one day, as the third argument.
        callback.activity.imageCache.putBitmap(imageUrl,bitmap,24*60*60);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        callback.activity.headImage.setImageResource(R.drawable.flb_default_icon);
    }
}
