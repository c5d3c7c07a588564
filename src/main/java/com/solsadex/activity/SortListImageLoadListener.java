/*
 * Image loader callbacks for the ranking screen's head image. Start, failure and cancel put
 * flb_default_icon into the activity's headImage. A completed load logs and caches the bitmap.
 */
package com.solsadex.activity;

import com.solsadex.R;
import com.solsadex.constant.AppUtils;

import java.util.ArrayList;

import model.RankUser;

class SortListImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final ArrayList<RankUser> list;
    final Sort_ListAct activity;

    SortListImageLoadListener(Sort_ListAct sort_ListAct, ArrayList<RankUser> list) {
        this.activity = sort_ListAct;
        this.list = list;
    }

    @Override
    public void onLoadingStarted(String imageUri, android.view.View view) {
        this.activity.headImage.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, android.view.View view,
                  com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.activity.headImage.setImageResource(R.drawable.flb_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, android.view.View view,
                  android.graphics.Bitmap loadedImage) {
        // Logs the first user's picture URL and the bitmap before caching.
        AppUtils.printDebug("list.get(0).getUserPic()1111", ""
                + list.get(0).getUserPic());
        AppUtils.printDebug("bm", "" + loadedImage);
        // The key is read from list.get(0) when loading completes, not from imageUri, so the list
        // must still be non-empty then. The value 86400 is passed as the third argument.
        this.activity.cache.putBitmap(list.get(0).getUserPic(),
                loadedImage, 86400);
    }

    @Override
    public void onLoadingCancelled(String imageUri, android.view.View view) {
        this.activity.headImage.setImageResource(R.drawable.flb_default_icon);
    }
}
