/*
 * Image loader callbacks for one grid cell in Type_ListAct. Start, failure and cancel put
 * buzz_pic_default_icon into that holder's imageView. A completed load only stores the bitmap in
 * the outer activity's cache.
 */
package com.solsadex.activity;

import com.solsadex.R;

class TypeListImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final Type_ListAct.GridAdapter.GridHolder holder;
    private final String picUrl;
    final Type_ListAct.GridAdapter adapter;

    TypeListImageLoadListener(Type_ListAct.GridAdapter gridAdapter,
                              Type_ListAct.GridAdapter.GridHolder gridHolder,
                              String picUrl) {
        this.adapter = gridAdapter;
        this.holder = gridHolder;
        this.picUrl = picUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, android.view.View view) {
        this.holder.imageView.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, android.view.View view,
                  com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.holder.imageView.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, android.view.View view,
                  android.graphics.Bitmap loadedImage) {
        // The bitmap is keyed by the constructor's picUrl rather than imageUri, with 86400 as the
        // third argument. imageView is not updated here.
        this.adapter.outer.cache.putBitmap(picUrl, loadedImage, 86400);
    }

    @Override
    public void onLoadingCancelled(String imageUri, android.view.View view) {
        this.holder.imageView.setImageResource(R.drawable.buzz_pic_default_icon);
    }
}
