/*
 * Image-loader callback that holds the settings activity directly. It sets the default icon on the
 * head image when loading starts, fails or is cancelled. On completion it stores the bitmap in the
 * activity's image cache under the URL given at construction.
 */
package com.solsadex.box;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.solsadex.R;

class SettingAvatarLoadListener implements ImageLoadingListener {

    final SettingActivity activity;
    private final String imageUrl;

    SettingAvatarLoadListener(SettingActivity activity, String url) {
        this.activity = activity;
        this.imageUrl = url;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.headImage.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.headImage.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The loader shows the bitmap itself; this keeps a copy with 86,400 (24*60*60) as the
        // cache's third argument.
        activity.imageCache.putBitmap(imageUrl,bitmap,24*60*60);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.headImage.setImageResource(R.drawable.flb_default_icon);
    }
}
