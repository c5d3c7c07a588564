// Stand-in for the Baidu search SDK's transit route result (MKTransitRouteResult, obfuscated t):
// b(i) = plan i (its nodes as a route), b() = the start node. The stand-in search is never asked for
// transit routes.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class t_2 {

	g_2 start;
	final List<j_2> plans = new ArrayList<j_2>();

	public j_2 b(int index) {
		return plans.get(index);
	}

	public g_2 b() {
		return start;
	}
}
