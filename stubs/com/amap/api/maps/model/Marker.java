// Stand-in for the AMap map SDK's Marker: a marker made from its options; keeps its position.
package com.amap.api.maps.model;

public class Marker {

	final MarkerOptions options;
	LatLng position;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
