/*
 * Image loader callbacks for one grid cell of the search results. Start, failure and cancel put
 * buzz_pic_default_icon into that holder's image. A completed load only stores the bitmap in the
 * outer activity's image cache.
 */
package com.solsadex.activity;

import com.solsadex.R;

class SearchResultImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final SearchResult_ListAct.BuzzGridAdapter.BuzzGridViewHolder holder;
    private final String picUrl;
    final SearchResult_ListAct.BuzzGridAdapter adapter;

    SearchResultImageLoadListener(SearchResult_ListAct.BuzzGridAdapter buzzGridAdapter,
                                  SearchResult_ListAct.BuzzGridAdapter.BuzzGridViewHolder holder, String picUrl) {
        this.adapter = buzzGridAdapter;
        this.holder = holder;
        this.picUrl = picUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, android.view.View view) {
        this.holder.image.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void onLoadingFailed(String imageUri, android.view.View view,
                  com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        this.holder.image.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, android.view.View view,
                  android.graphics.Bitmap loadedImage) {
        // The bitmap is keyed by the constructor's picUrl rather than imageUri, with 86400 as the
        // third argument. The holder's image is not set here.
        this.adapter.outer.imageCache.putBitmap(picUrl, loadedImage, 86400);
    }

    @Override
    public void onLoadingCancelled(String imageUri, android.view.View view) {
        this.holder.image.setImageResource(R.drawable.buzz_pic_default_icon);
    }
}
