// Stand-in for the Baidu map SDK's my-location overlay (MyLocationOverlay, obfuscated t): keeps the
// location data and the compass switch; j() is the tap handler subclasses override.
package com.baidu.mapapi.map;

public class t_2 extends Overlay {

	final MapView mapView;
	g_2 data;
	boolean compass;

	public t_2(MapView mapView) {
		this.mapView = mapView;
	}

	/** setData */
	public void a(g_2 data) {
		this.data = data;
	}

	/** enableCompass */
	public boolean c() {
		compass = true;
		return true;
	}

	/** dispatchTap */
	protected boolean j() {
		return false;
	}
}
