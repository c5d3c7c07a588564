/*
 * Image-loader listener for one FindFragment gallery cell: only a completed load does anything,
 * storing the bitmap in the fragment's image cache under the key passed at construction.
 * GalleryAdapter passes the picture URL with "highest" appended, the key its getView looks up.
 */
package com.solsadex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GalleryImageCallback implements ImageLoadingListener {
	final FindFragment.GalleryAdapter adapter;
	private final String url;

	GalleryImageCallback(FindFragment.GalleryAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		adapter.fragment.imageCache.putBitmap(url, loadedImage, 86400);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
