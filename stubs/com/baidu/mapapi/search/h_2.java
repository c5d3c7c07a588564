// Stand-in for the Baidu search SDK's POI info (MKPoiInfo, obfuscated h): h = the POI's point.
package com.baidu.mapapi.search;

import geo.GeoPoint;

public class h_2 {

	public GeoPoint h;
}
