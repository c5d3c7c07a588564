/*
 * Image loader callbacks for one cell of the similar-items grid on the supplier detail list.
 * Start, failure and cancel put buzz_pic_default_icon into that holder's picImage. A completed
 * load only stores the bitmap in the outer activity's image cache.
 */
package com.solsadex.activity;

import com.solsadex.R;

class SupplierDetailListImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final Supplier_Detail_ListAct.SimBuzzGridAdapter.SimBuzzGridHolder holder;
    private final String picUrl;
    final Supplier_Detail_ListAct.SimBuzzGridAdapter adapter;

    SupplierDetailListImageLoadListener(Supplier_Detail_ListAct.SimBuzzGridAdapter buzzGridAdapter,
                                        Supplier_Detail_ListAct.SimBuzzGridAdapter.SimBuzzGridHolder buzzGridHolder,
                                        String picUrl) {
        this.adapter = buzzGridAdapter;
        this.holder = buzzGridHolder;
        this.picUrl = picUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, android.view.View view) {
        this.holder.picImage.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, android.view.View view,
                  com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.holder.picImage.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, android.view.View view,
                  android.graphics.Bitmap loadedImage) {
        // The bitmap is keyed by the constructor's picUrl rather than imageUri, with 86400 as the
        // third argument. picImage is not set here.
        this.adapter.outer.imageCache.putBitmap(picUrl, loadedImage, 86400);
    }

    @Override
    public void onLoadingCancelled(String imageUri, android.view.View view) {
        this.holder.picImage.setImageResource(R.drawable.buzz_pic_default_icon);
    }
}
