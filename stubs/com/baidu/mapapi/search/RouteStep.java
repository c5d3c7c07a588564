// Stand-in for the Baidu search SDK's route step (MKStep): a() = the step's point, c() = its text.
package com.baidu.mapapi.search;

import geo.GeoPoint;

public class RouteStep {

	private final GeoPoint point;
	private final String content;

	RouteStep(GeoPoint point, String content) {
		this.point = point;
		this.content = content;
	}

	public GeoPoint a() {
		return point;
	}

	public String c() {
		return content;
	}
}
