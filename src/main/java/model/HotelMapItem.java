/*
 * Holds one map entry's name, address and coordinates as strings and is Serializable with a fixed
 * serialVersionUID. It has getters only and nothing in the class assigns the fields, so values
 * arrive only through deserialization or reflective population.
 */
package model;

import java.io.Serializable;

/**
 * 地图上的一个加盟商家
 */
public class HotelMapItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String hotelName;
	private String address;
	private String longitude;
	private String latitude;
	private String defaultLongitude;
	private String defaultLatitude;

	public String getHotelName() {
		return hotelName;
	}

	public String getAddress() {
		return address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getDefaultLongitude() {
		return defaultLongitude;
	}

	public String getDefaultLatitude() {
		return defaultLatitude;
	}
}
