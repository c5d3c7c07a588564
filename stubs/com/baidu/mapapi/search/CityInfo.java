// Stand-in for the Baidu search SDK's city entry of a POI result (MKCityListInfo): a = city name.
package com.baidu.mapapi.search;

public class CityInfo {

	public String a;
}
