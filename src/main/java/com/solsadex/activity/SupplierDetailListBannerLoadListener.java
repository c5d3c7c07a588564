package com.solsadex.activity;

import com.solsadex.R;
import com.solsadex.constant.LogUtils;

/**
 * Image callbacks for the supplier banner. Non-bitmap callbacks show the default banner icon.
 */
class SupplierDetailListBannerLoadListener implements cm.e_2 {
    private final String picUrl;
    final Supplier_Detail_ListAct activity;

    SupplierDetailListBannerLoadListener(Supplier_Detail_ListAct supplier_Detail_ListAct, String picUrl1) {
        this.activity = supplier_Detail_ListAct;
        this.picUrl = picUrl1;
    }

    @Override
    public void a(String imageUri, android.view.View view) {
        activity.picView.setImageResource(R.drawable.buzz_banner_default_icon);
    }

    @Override
    public void a(String imageUri, android.view.View view,
                  cm.c_2 failReason) {
        activity.picView.setImageResource(R.drawable.buzz_banner_default_icon);
    }

    @Override
    public void a(String imageUri, android.view.View view,
                  android.graphics.Bitmap loadedImage) {
        LogUtils.printDebug("mCache", "" + activity.imageCache);
        LogUtils.printDebug("picUrl", "" + picUrl);
        LogUtils.printDebug("bm", "" + loadedImage);
        // Unlike the grid listeners, this one caches only when the cache, the key and the bitmap
        // are all present.
        if (activity.imageCache != null && picUrl != null
                && loadedImage != null) {

            activity.imageCache.put(picUrl, loadedImage, 86400);
        }
    }

    @Override
    public void b(String imageUri, android.view.View view) {
        activity.picView.setImageResource(R.drawable.buzz_banner_default_icon);
    }
}
