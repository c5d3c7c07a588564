// Stand-in for the AMap map SDK's CameraPosition: bearing = the camera's rotation in degrees.
package com.amap.api.maps.model;

public class CameraPosition {

	/**
	 * Only the bearing is kept here, while the AMap CameraPosition also carries target, zoom and
	 * tilt.
	 */
	public final float bearing;

	public CameraPosition(float bearing) {
		this.bearing = bearing;
	}
}
