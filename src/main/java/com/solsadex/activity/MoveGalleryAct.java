/*
 * Full-screen image gallery that reads a list of image URLs, a start position and a name from the
 * launching Intent and shows one image per page in a MyGallery. GalleryImageAdapter creates a
 * ZoomImageView for each page and lets the universal image loader fill it. PageChangeListener
 * keeps the page counter text in step with the selection.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsadex.R;
import com.solsadex.pro.view.ZoomImageView;
import com.solsadex.pro.view.MyGallery;
import com.umeng.message.PushAgent;

import stats.PageTracker;
import android.annotation.SuppressLint;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MoveGalleryAct extends App_Base_FrameAct implements ResultListener {
	
	private String title;
	private LayoutInflater inflater;
	MyGallery gallery;
	TextView pageNumText;
	ProgressBar progressBar;
    private ArrayList<String> imageUrls;
    private int startPosition;
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gallery_act);
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		// The position defaults to 0 when the extra is missing. The images list must be present,
		// since getCount reads its size.
		startPosition = intent.getIntExtra("position", 0);
		com.solsadex.constant.AppUtils.printDebug("position 11", ""+startPosition);
		imageUrls = intent.getStringArrayListExtra("images");
		title = intent.getStringExtra("name");
		getWindowManager().getDefaultDisplay();
		setTitle("图片展示");
		hideRightButton();
		
		GalleryImageAdapter adapter = new GalleryImageAdapter(this);
		pageNumText = (TextView) findViewById(R.id.pic_Nums);
		progressBar = (ProgressBar) findViewById(R.id.gallery_progressbar);
		gallery = (MyGallery)findViewById(R.id.hotelgallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		// The adapter must be set before the selection below, because the clamp reads
		// gallery.getCount from it.
		gallery.setAdapter(adapter);
		// A start position at or past the image count selects the last image instead.
		if(startPosition >= gallery.getCount()){
			gallery.setSelection(gallery.getCount() - 1);
		}else{
			gallery.setSelection(startPosition);
		}
		gallery.setOnItemSelectedListener(new PageChangeListener());
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void onResponse(String reqUrl, String result) {
		
	}
	
	private class PageChangeListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Shows the page as a one-based index over the total; for example, position 2 of 5
			// images gives 3/5.
			pageNumText.setText(new StringBuilder().append(position + 1)
					.append("/").append(imageUrls.size()).toString());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	public class GalleryImageAdapter extends BaseAdapter {
		final MoveGalleryAct owner = MoveGalleryAct.this;

		private Context context;
		ImageLoader imageLoader;
		DisplayImageOptions options;
		private int defaultIndex;

		public GalleryImageAdapter(Context c) {
			this.imageLoader = ImageLoader.getInstance();
			context = c;
			defaultIndex = 0;
			// Resource 0 is passed for the loading and failure images. RGB_565 stores 2 bytes per
			// pixel, and results are cached both in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(defaultIndex)
					.showImageOnFail(defaultIndex).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			// The gallery here does not use items or ids, so null and 0 are returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint(value = "NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new zoom view is made for every page, and convertView is never reused, so each
			// bind starts a fresh load.
			ZoomImageView image = new ZoomImageView(context);
			image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageLoader.displayImage(imageUrls.get(position), image, options,
					new GalleryImageLoadListener(this));
			return image;
		}

	}
	
	class GalleryViewHolder{
		ImageView imageView;
		Bitmap bitmap;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking here is paired with onPagePause in onPause.
		PageTracker.onPageResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}
}
