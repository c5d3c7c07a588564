// Stand-in for the Baidu map SDK's itemized overlay (ItemizedOverlay, obfuscated f): keeps a marker
// picture and its items; c(index) and a(point, map) are the tap handlers subclasses override.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import geo.GeoPoint;

public class f_2 extends Overlay {

	final Drawable marker;
	final MapView mapView;
	final List<v_2> items = new ArrayList<v_2>();

	public f_2(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	/** addItem */
	public void a(v_2 item) {
		items.add(item);
	}

	/** getItem */
	public v_2 getItem(int index) {
		return items.get(index);
	}

	/** onTap(index) */
	public boolean c(int index) {
		return false;
	}

	/** onTap(point, mapView) */
	public boolean a(GeoPoint point, MapView mapView) {
		return false;
	}
}
