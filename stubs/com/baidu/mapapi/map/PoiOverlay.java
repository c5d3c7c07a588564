// Stand-in for the Baidu map SDK's POI overlay (PoiOverlay): holds the POIs of a search result.
package com.baidu.mapapi.map;

import android.app.Activity;

import java.util.ArrayList;

import com.baidu.mapapi.search.h_2;
import com.baidu.mapapi.search.m_2;

public class PoiOverlay extends Overlay {

	final MapView mapView;
	final ArrayList<h_2> pois = new ArrayList<h_2>();

	public PoiOverlay(Activity activity, MapView mapView, m_2 search) {
		this.mapView = mapView;
	}

	/** setData */
	public void a(ArrayList<h_2> data) {
		pois.clear();
		pois.addAll(data);
	}
}
