// Stand-in for the AMap map SDK's AMap: keeps markers, the my-location style, angle and type, and the
// UI settings. setMyLocationEnabled(true) activates the location source, as the real map does; the
// locations the source reports become the map's own location.
package com.amap.api.maps;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;

	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	private final CameraPosition cameraPosition = new CameraPosition(0f);
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	MyLocationStyle myLocationStyle;
	float myLocationRotateAngle;
	int myLocationType = LOCATION_TYPE_LOCATE;
	Location myLocation;

	private final LocationSource.OnLocationChangedListener sourceListener =
			new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					if (myLocationEnabled) {
						myLocation = location;
					}
				}
			};

	AMap() {
	}

	/**
	 * The marker is only kept in the list; unlike the SDK, nothing is drawn.
	 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(sourceListener);
		} else {
			locationSource.deactivate();
		}
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	/**
	 * Always the same unchanged object here, since this map never moves; the SDK reports where the
	 * map's camera currently is.
	 */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
