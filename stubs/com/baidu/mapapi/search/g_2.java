// Stand-in for the Baidu search SDK's plan node (MKPlanNode, obfuscated g): b = the node's point.
package com.baidu.mapapi.search;

import geo.GeoPoint;

public class g_2 {

	public GeoPoint b;
}
