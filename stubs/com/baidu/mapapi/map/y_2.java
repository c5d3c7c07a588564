// Stand-in for the Baidu map SDK's popup overlay (PopupOverlay, obfuscated y): keeps the popup that is
// shown (picture, point, offset) until it is hidden, and its click listener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import geo.GeoPoint;

public class y_2 {

	private final MapView mapView;
	final x_2 listener;
	Bitmap bitmap;
	GeoPoint point;
	int yOffset;
	boolean shown;

	public y_2(MapView mapView, x_2 listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	/** hidePop */
	public void a() {
		shown = false;
		bitmap = null;
		if (mapView != null) {
			mapView.w();
		}
	}

	/** showPopup */
	public void a(Bitmap bitmap, GeoPoint point, int yOffset) {
		this.bitmap = bitmap;
		this.point = point;
		this.yOffset = yOffset;
		shown = true;
		if (mapView != null) {
			mapView.w();
		}
	}
}
