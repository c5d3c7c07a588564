// Stand-in for the AMap location SDK's LocationManagerProxy. The location comes from the same ONE setting
// as the Baidu stand-in: the Java system property solsadex.location = "lon,lat[,province,city[,district]]"
// (degrees; only lon and lat are used here). After requestLocationUpdates the proxy hands one fix to the
// listener on the main thread, unless the listener was removed first. Unset or unreadable: no fix, nothing
// handed over. The update interval is not repeated.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	/**
	 * minTime and minDistance are ignored here; the SDK keeps sending fixes spaced by them.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		final AMapLocation location = readSetting();
		if (location == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	/** destroy (spelled as the SDK spells it) */
	public void destory() {
		listeners.clear();
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private static AMapLocation readSetting() {
		String value = System.getProperty("solsadex.location");
		if (value == null) {
			return null;
		}
		String[] parts = value.split(",");
		try {
			AMapLocation location = new AMapLocation("lbs");
			location.setLongitude(Double.parseDouble(parts[0].trim()));
			location.setLatitude(Double.parseDouble(parts[1].trim()));
			location.setTime(System.currentTimeMillis());
			return location;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
