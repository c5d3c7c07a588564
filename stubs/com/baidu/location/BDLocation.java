// Stand-in for the Baidu location SDK's BDLocation (obfuscated getters as the app calls them):
// one fix made by LocationClient from the location setting (see LocationClient). Values the setting
// does not give (altitude, radius, speed, satellites, direction, operator) are 0.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final String time;
	private final double latitude;
	private final double longitude;
	private final String province;
	private final String city;
	private final String district;

	BDLocation(double longitude, double latitude, String province, String city, String district) {
		this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		this.longitude = longitude;
		this.latitude = latitude;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	/** time of the fix */
	public String c() {
		return time;
	}

	/** location type: a fix from the setting counts as a network fix */
	public int m() {
		return TypeNetWorkLocation;
	}

	/** latitude */
	public double d() {
		return latitude;
	}

	/** longitude */
	public double e() {
		return longitude;
	}

	/** altitude */
	public double f() {
		return 0;
	}

	/** speed */
	public float g() {
		return 0f;
	}

	/** radius (accuracy) */
	public float h() {
		return 0f;
	}

	/** satellite count */
	public int n() {
		return 0;
	}

	/** direction */
	public float o() {
		return 0f;
	}

	/** address: province, city and district joined, null without address */
	public String r() {
		if (province == null) {
			return null;
		}
		return province + (city != null ? city : "") + (district != null ? district : "");
	}

	/** operator (0 = unknown) */
	public int A() {
		return 0;
	}

	/** province */
	public String s() {
		return province;
	}

	/** city */
	public String t() {
		return city;
	}

	/** district */
	public String v() {
		return district;
	}
}
