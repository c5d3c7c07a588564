// Stand-in for the Baidu map SDK's GeoPoint: a point in integer microdegrees, latitude first.
package geo;

public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	/** latitude in microdegrees */
	public int a() {
		return latitudeE6;
	}

	/** longitude in microdegrees */
	public int b() {
		return longitudeE6;
	}
}
