/*
 * Runnable that puts a decoded bitmap into a NetworkImageView when run; any exception from the
 * view is printed and dropped.
 */
package com.solsadex.constant;

import android.graphics.Bitmap;

class BitmapSetRunnable implements Runnable {
    final NetworkImageView view;
    private final Bitmap bitmap;

    BitmapSetRunnable(NetworkImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public void run() {
        try {
            view.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
