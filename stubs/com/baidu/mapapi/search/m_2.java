// Stand-in for the Baidu search SDK's search service (MKSearch, obfuscated m). The route search works
// offline from its inputs: the route goes from the start node first east or west along the start's
// latitude, then north or south to the end node; each step says its direction and length in metres.
// The answer reaches the listener on the main thread (error 0), or error 100 (no result) without points.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import geo.GeoPoint;

public class m_2 {

	private static final double METRES_PER_DEGREE = 111320.0;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private n_2 listener;
	int policy;

	/** setDrivingPolicy */
	public int d(int policy) {
		this.policy = policy;
		return 0;
	}

	/** init(mapManager, listener) */
	public boolean a(com.baidu.mapapi.a_2 mapManager, n_2 listener) {
		this.listener = listener;
		return true;
	}

	/** drivingSearch(startCity, start, endCity, end) */
	public int a(String startCity, g_2 start, String endCity, g_2 end) {
		if (listener == null) {
			return -1;
		}
		final n_2 target = listener;
		final d_2 result;
		final int error;
		if (start == null || end == null || start.b == null || end.b == null) {
			result = null;
			error = 100;
		} else {
			RoutePlan plan = new RoutePlan(Collections.singletonList(route(start.b, end.b)));
			result = new d_2(start, Collections.singletonList(plan));
			error = 0;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				target.a(result, error);
			}
		});
		return 0;
	}

	private static j_2 route(GeoPoint from, GeoPoint to) {
		List<RouteStep> steps = new ArrayList<RouteStep>();
		GeoPoint corner = new GeoPoint(from.a(), to.b());
		double cosLat = Math.cos(Math.toRadians(from.a() / 1E6));
		long eastWest = Math.round(Math.abs(to.b() - from.b()) / 1E6 * METRES_PER_DEGREE * cosLat);
		long northSouth = Math.round(Math.abs(to.a() - from.a()) / 1E6 * METRES_PER_DEGREE);
		String first = "从起点出发";
		if (eastWest > 0) {
			steps.add(new RouteStep(from, first + "，向" + (to.b() > from.b() ? "东" : "西") + "行驶" + eastWest + "米"));
			first = "";
		}
		if (northSouth > 0) {
			steps.add(new RouteStep(eastWest > 0 ? corner : from,
					first + (first.length() > 0 ? "，" : "") + "向" + (to.a() > from.a() ? "北" : "南") + "行驶" + northSouth + "米"));
		}
		steps.add(new RouteStep(to, "到达终点，全程" + (eastWest + northSouth) + "米"));
		return new j_2(steps);
	}
}
