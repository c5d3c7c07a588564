/*
 * Serves as the image loader's callback for one list row. It remembers the URL that was requested
 * and, when loading succeeds, stores the bitmap in the fragment's ImageCache under that URL, so a
 * later getView finds it in the cache. The start, failure and cancel callbacks do nothing.
 */
package com.solsadex.amap;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载图片
 */
	class ImageLoadListener implements ImageLoadingListener {

		final ReserveFragment.ReserveListAdapter adapter;
		/**
		 * Used as the cache key in place of the callback's own URL parameter, which shadows this
		 * field in every callback.
		 */
		private final String imageUrl;
		
		ImageLoadListener(ReserveFragment.ReserveListAdapter adapterIn, String imgUrl) {
			this.adapter = adapterIn;
			imageUrl = imgUrl;
		}
		
		@Override
		public void onLoadingStarted(String imageUrl, View view) {
			
		}

		@Override
		public void onLoadingFailed(String imageUrl, View view,
				FailReason failReason) {
			
		}

		// 加载完成后存入缓存
		@Override
		public void onLoadingComplete(String imageUrl, View view,
				Bitmap loadedImage) {
			// Reaches the cache through the adapter's reference to its enclosing ReserveFragment.
			adapter.reserveFragment.imageCache.putBitmap(this.imageUrl, loadedImage, 86400);
		}

		@Override
		public void onLoadingCancelled(String imageUrl, View view) {
			
		}
	}
