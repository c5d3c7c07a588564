// Stand-in for the Baidu map SDK's map controller (MapController, obfuscated q): keeps the map's
// centre, zoom level (3..19) and click switch; zoomToSpan works out the level that shows the span.
package com.baidu.mapapi.map;

import android.os.Bundle;

import geo.GeoPoint;

public class q_2 {

	private final MapView mapView;
	GeoPoint center;
	float zoom = 12f;
	boolean clickEnabled = true;

	q_2(MapView mapView) {
		this.mapView = mapView;
	}

	/** setZoom */
	public float a(float level) {
		zoom = Math.max(3f, Math.min(19f, level));
		mapView.w();
		return zoom;
	}

	/** enableClick */
	public void a(boolean enable) {
		clickEnabled = enable;
	}

	/** setCenter */
	public void b(GeoPoint point) {
		if (point != null) {
			center = point;
			mapView.w();
		}
	}

	/** animateTo: the stand-in moves at once */
	public void a(GeoPoint point) {
		b(point);
	}

	/** zoomToSpan: the highest level at which the span fits the view (256-pixel tiles) */
	public void e(int latSpanE6, int lonSpanE6) {
		int width = mapView.getWidth() > 0 ? mapView.getWidth() : 256;
		int height = mapView.getHeight() > 0 ? mapView.getHeight() : 256;
		double level = 19;
		if (lonSpanE6 > 0) {
			level = Math.min(level, log2(360.0 * width / (256.0 * lonSpanE6 / 1E6)));
		}
		if (latSpanE6 > 0) {
			level = Math.min(level, log2(360.0 * height / (256.0 * latSpanE6 / 1E6)));
		}
		a((float) Math.floor(level));
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2);
	}

	void save(Bundle out) {
		out.putFloat("baidu_map_zoom", zoom);
		if (center != null) {
			out.putInt("baidu_map_lat", center.a());
			out.putInt("baidu_map_lon", center.b());
		}
	}

	void restore(Bundle in) {
		if (in == null) {
			return;
		}
		zoom = in.getFloat("baidu_map_zoom", zoom);
		if (in.containsKey("baidu_map_lat")) {
			center = new GeoPoint(in.getInt("baidu_map_lat"), in.getInt("baidu_map_lon"));
		}
	}
}
