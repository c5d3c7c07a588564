// Stand-in for the Baidu search SDK's driving route result (MKDrivingRouteResult, obfuscated d):
// b(i) = plan i, b() = the start node.
package com.baidu.mapapi.search;

import java.util.List;

public class d_2 {

	private final g_2 start;
	private final List<RoutePlan> plans;

	d_2(g_2 start, List<RoutePlan> plans) {
		this.start = start;
		this.plans = plans;
	}

	public RoutePlan b(int index) {
		return plans.get(index);
	}

	public g_2 b() {
		return start;
	}
}
