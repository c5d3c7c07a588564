package com.solsadex.activity;

import com.solsadex.R;

/**
 * Image callbacks for a search grid cell. Every callback except the bitmap one shows the default
 * buzz icon.
 */
class SearchResultImageLoadListener implements cm.e_2 {
    private final SearchResult_ListAct.BuzzGridAdapter.BuzzGridViewHolder holder;
    private final String picUrl;
    final SearchResult_ListAct.BuzzGridAdapter activity;

    SearchResultImageLoadListener(SearchResult_ListAct.BuzzGridAdapter buzzGridAdapter,
                                  SearchResult_ListAct.BuzzGridAdapter.BuzzGridViewHolder holder1, String picUrl1) {
        this.activity = buzzGridAdapter;
        this.holder = holder1;
        this.picUrl = picUrl1;
    }

    @Override
    public void a(String imageUri, android.view.View view) {
        this.holder.image.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    @Override
    public void a(String imageUri, android.view.View view,
                  cm.c_2 failReason) {
        this.holder.image.setImageResource(R.drawable.buzz_pic_default_icon);
    }

    /**
     * The cell image is not set here; the bitmap is cached under picUrl in the outer activity's
     * imageCache.
     */
    @Override
    public void a(String imageUri, android.view.View view,
                  android.graphics.Bitmap loadedImage) {
        this.activity.outer.imageCache.put(picUrl, loadedImage, 86400);
    }

    @Override
    public void b(String imageUri, android.view.View view) {
        this.holder.image.setImageResource(R.drawable.buzz_pic_default_icon);
    }
}
