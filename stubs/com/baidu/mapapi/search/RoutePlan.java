// Stand-in for the Baidu search SDK's route plan (MKRoutePlan): a(i) = route i of the plan.
package com.baidu.mapapi.search;

import java.util.List;

public class RoutePlan {

	private final List<j_2> routes;

	RoutePlan(List<j_2> routes) {
		this.routes = routes;
	}

	public j_2 a(int index) {
		return routes.get(index);
	}
}
