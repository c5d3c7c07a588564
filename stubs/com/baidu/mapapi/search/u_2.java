// Stand-in for the Baidu search SDK's walking route result (MKWalkingRouteResult, obfuscated u):
// b(i) = plan i, b() = the start node. The stand-in search is never asked for walking routes.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class u_2 {

	g_2 start;
	final List<RoutePlan> plans = new ArrayList<RoutePlan>();

	public RoutePlan b(int index) {
		return plans.get(index);
	}

	public g_2 b() {
		return start;
	}
}
