/*
 * Image loader callbacks for the banner picture on the supplier detail list. Start, failure and
 * cancel show buzz_banner_default_icon in the activity's picView. A completed load is logged and
 * put in the activity's image cache under picUrl.
 */
package com.solsadex.activity;

import com.solsadex.R;
import com.solsadex.constant.AppUtils;

class SupplierDetailListBannerLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final String picUrl;
    final Supplier_Detail_ListAct activity;

    SupplierDetailListBannerLoadListener(Supplier_Detail_ListAct supplier_Detail_ListAct, String picUrl) {
        this.activity = supplier_Detail_ListAct;
        this.picUrl = picUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, android.view.View view) {
        activity.picView.setImageResource(R.drawable.buzz_banner_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, android.view.View view,
                  com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        activity.picView.setImageResource(R.drawable.buzz_banner_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, android.view.View view,
                  android.graphics.Bitmap loadedImage) {
        // Each value is logged through string concatenation, so a null shows up as the text null.
        AppUtils.printDebug("mCache", "" + activity.imageCache);
        AppUtils.printDebug("picUrl", "" + picUrl);
        AppUtils.printDebug("bm", "" + loadedImage);
        // If the cache, the key or the bitmap is null, the bitmap is simply not cached and nothing
        // else happens.
        if (activity.imageCache != null && picUrl != null
                && loadedImage != null) {

            activity.imageCache.putBitmap(picUrl, loadedImage, 86400);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, android.view.View view) {
        activity.picView.setImageResource(R.drawable.buzz_banner_default_icon);
    }
}
