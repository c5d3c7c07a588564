// Stand-in for the Baidu search SDK's POI result (MKPoiResult, obfuscated i): the POIs found and the
// cities that have results. The stand-in search is never asked for POIs, so it makes none.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class i_2 {

	final ArrayList<h_2> pois = new ArrayList<h_2>();
	final ArrayList<CityInfo> cities = new ArrayList<CityInfo>();

	/** getCurrentNumPois */
	public int c() {
		return pois.size();
	}

	/** getAllPoi */
	public ArrayList<h_2> a() {
		return pois;
	}

	/** getCityListNum */
	public int g() {
		return cities.size();
	}

	/** getCityListInfo */
	public CityInfo b(int index) {
		return cities.get(index);
	}
}
