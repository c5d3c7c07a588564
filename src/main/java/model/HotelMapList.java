/*
 * Wraps a list of HotelMapItem so the whole list can be serialized as one object.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的加盟商家列表(Intent extra "MapListbean")
 */
public class HotelMapList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Empty by default and never replaced; items are added through the returned list.
	 */
	private List<HotelMapItem> hotelList = new ArrayList<HotelMapItem>();

	public List<HotelMapItem> getHotelList() {
		return hotelList;
	}
}
