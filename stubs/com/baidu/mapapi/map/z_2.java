// Stand-in for the Baidu map SDK's route overlay (RouteOverlay, obfuscated z): holds a route's steps;
// c() and d() are the latitude and longitude spans (microdegrees) of the step points.
package com.baidu.mapapi.map;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.j_2;

import geo.GeoPoint;

public class z_2 extends Overlay {

	final MapView mapView;
	final List<GeoPoint> points = new ArrayList<GeoPoint>();

	public z_2(Activity activity, MapView mapView) {
		this.mapView = mapView;
	}

	/** setData */
	public void a(j_2 route) {
		points.clear();
		for (int i = 0; i < route.a(); i++) {
			points.add(route.a(i).a());
		}
	}

	/** getLatSpanE6 */
	public int c() {
		return span(points, true);
	}

	/** getLonSpanE6 */
	public int d() {
		return span(points, false);
	}

	static int span(List<GeoPoint> points, boolean latitude) {
		if (points.isEmpty()) {
			return 0;
		}
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (GeoPoint p : points) {
			int v = latitude ? p.a() : p.b();
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		return max - min;
	}
}
