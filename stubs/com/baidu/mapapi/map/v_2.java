// Stand-in for the Baidu map SDK's overlay item (OverlayItem, obfuscated v): a point with a title and a snippet.
package com.baidu.mapapi.map;

import geo.GeoPoint;

public class v_2 {

	private final GeoPoint point;
	private final String title;
	private final String snippet;

	public v_2(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	/** getPoint */
	public GeoPoint b() {
		return point;
	}

	/** getTitle */
	public String d() {
		return title;
	}
}
