// Stand-in for the Baidu map SDK's map view listener (MKMapViewListener, obfuscated k): three events.
package com.baidu.mapapi.map;

import mapdata.MapEvent;

public interface k_2 {

	void a(MapEvent event);

	void b(MapEvent event);

	void c(MapEvent event);
}
