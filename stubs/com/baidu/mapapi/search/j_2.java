// Stand-in for the Baidu search SDK's route (MKRoute, obfuscated j): a() = number of steps, a(i) = step i.
package com.baidu.mapapi.search;

import java.util.List;

public class j_2 {

	private final List<RouteStep> steps;

	j_2(List<RouteStep> steps) {
		this.steps = steps;
	}

	public int a() {
		return steps.size();
	}

	public RouteStep a(int index) {
		return steps.get(index);
	}
}
