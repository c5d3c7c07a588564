// Stand-in for the Baidu map SDK's transit overlay (TransitOverlay, obfuscated ae): makes one item per
// step of the plan (point, title = the step's text); c() and d() are the latitude and longitude spans.
package com.baidu.mapapi.map;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.j_2;

import geo.GeoPoint;

public class ae_2 extends Overlay {

	final MapView mapView;
	private final List<v_2> items = new ArrayList<v_2>();

	public ae_2(Activity activity, MapView mapView) {
		this.mapView = mapView;
	}

	/** setData */
	public void a(j_2 plan) {
		items.clear();
		for (int i = 0; i < plan.a(); i++) {
			items.add(new v_2(plan.a(i).a(), plan.a(i).c(), ""));
		}
	}

	/** getAllItem */
	public List<v_2> a() {
		return items;
	}

	/** getItem */
	public v_2 a(int index) {
		return items.get(index);
	}

	/** getLatSpanE6 */
	public int c() {
		return z_2.span(points(), true);
	}

	/** getLonSpanE6 */
	public int d() {
		return z_2.span(points(), false);
	}

	private List<GeoPoint> points() {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (v_2 item : items) {
			points.add(item.b());
		}
		return points;
	}
}
