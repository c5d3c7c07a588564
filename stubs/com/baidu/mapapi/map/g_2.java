// Stand-in for the Baidu map SDK's location data (LocationData, obfuscated g): a latitude, b longitude
// (degrees), d direction, e accuracy.
package com.baidu.mapapi.map;

public class g_2 {

	public double a;
	public double b;
	public float d;
	public float e;
}
