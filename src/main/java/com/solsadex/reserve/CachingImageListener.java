/*
 * Image-load callback that, once a picture finishes downloading, stores the bitmap in the
 * fragment's shared ImageCache so later getView calls for the same URL find it there.
 */
package com.solsadex.reserve;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

	class CachingImageListener implements ImageLoadingListener {
		final ReserveFragment.ReserveAdapter adapter;
		private final String imageUrl;

		CachingImageListener(ReserveFragment.ReserveAdapter adapter, String imageUrl) {
			
			this.adapter = adapter;
			this.imageUrl = imageUrl;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The key is the URL given at construction rather than imageUri; 60 * 60 * 24 = 86400,
			// the same lifetime SearchActivity marks as one day.
			this.adapter.fragment.imageCache.putBitmap(imageUrl,
					loadedImage, 60 * 60 * 24);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}
