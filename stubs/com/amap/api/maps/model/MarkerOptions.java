// Stand-in for the AMap map SDK's MarkerOptions: keeps the anchor, the animation frames and their period.
package com.amap.api.maps.model;

import java.util.ArrayList;

public class MarkerOptions {

	float anchorU = 0.5f;
	float anchorV = 1f;
	ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
	int period = 20;

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icons = icons;
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}
}
