// Stand-in for the AMap map SDK's BitmapDescriptor: names a picture (a drawable resource id).
package com.amap.api.maps.model;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
