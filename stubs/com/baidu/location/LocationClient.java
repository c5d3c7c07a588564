// Stand-in for the Baidu location SDK's LocationClient. The location comes from ONE setting, the Java
// system property solsadex.location = "lon,lat[,province,city[,district]]" (degrees, used as given in
// any coordinate type), e.g. "116.404,39.915,北京市,北京市,东城区". Once started (h()) and again on each
// request (d()) while started, the client hands a fix to its registered listeners on the main thread.
// Province, city and district are only handed when the option asks for an address (a(true)).
// When the property is unset or unreadable there is no fix and nothing is handed over, as with no signal.
// One fix per start or request; the scan span is not repeated.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** register a listener */
	public void b(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** unregister a listener */
	public void c(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** set the option (same as setLocOption) */
	public void a(LocationClientOption option) {
		setLocOption(option);
	}

	/** start */
	public void h() {
		started = true;
		deliver();
	}

	/** request a fix; 0 when asked, 1 when not started */
	public int d() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	/** stop */
	public void i() {
		started = false;
	}

	private void deliver() {
		final BDLocation location = readSetting(option.needAddress);
		// Without a usable setting, no listener is called at all in this stub, whereas the Baidu
		// client still reports a location whose type is an error code such as 62.
		if (location == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.a(location);
				}
			}
		});
	}

	private static BDLocation readSetting(boolean withAddress) {
		String value = System.getProperty("solsadex.location");
		if (value == null) {
			return null;
		}
		String[] parts = value.split(",");
		try {
			double lon = Double.parseDouble(parts[0].trim());
			double lat = Double.parseDouble(parts[1].trim());
			return new BDLocation(lon, lat,
					withAddress ? part(parts, 2) : null,
					withAddress ? part(parts, 3) : null,
					withAddress ? part(parts, 4) : null);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String part(String[] parts, int i) {
		return i < parts.length && parts[i].trim().length() > 0 ? parts[i].trim() : null;
	}
}
