// Stand-in for the AMap map SDK's BitmapDescriptorFactory: a descriptor for a drawable resource.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
