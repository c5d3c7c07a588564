// Stand-in for the AMap map SDK's UiSettings: keeps the switches for the map's own controls.
package com.amap.api.maps;

public class UiSettings {

	boolean myLocationButtonEnabled;
	boolean zoomControlsEnabled = true;
	boolean compassEnabled;

	UiSettings() {
	}

	/**
	 * These setters only store the value; the SDK shows or hides the map's controls.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
