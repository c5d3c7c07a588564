package com.solsadex.reserve;

import android.graphics.Bitmap;
import android.view.View;

import imageevent.FailReason;
import imageevent.ImageLoadListener;

	class CachingImageListener implements ImageLoadListener {
		final ReserveFragment.ReserveAdapter adapter;
		private final String imageUrl;

		CachingImageListener(ReserveFragment.ReserveAdapter adapter, String imageUrl) {
			
			this.adapter = adapter;
			this.imageUrl = imageUrl;
		}

		@Override
		public void onLoadStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
			this.adapter.fragment.imageCache.putBitmap(imageUrl,
					loadedImage, 60 * 60 * 24);
		}

		@Override
		public void onLoadCancelled(String imageUri, View view) {
		}
	}
