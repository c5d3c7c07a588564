// Stand-in for the AMap location SDK's AMapLocation: an android.location.Location made by
// LocationManagerProxy from the location setting.
package com.amap.api.location;

import android.location.Location;

/**
 * Carries no address fields, unlike the SDK class.
 */
public class AMapLocation extends Location {

	AMapLocation(String provider) {
		super(provider);
	}
}
