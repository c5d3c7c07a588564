// Stand-in for the Baidu location SDK's LocationClientOption: keeps what it is given. Only the
// "need address" switch changes what LocationClient hands over (no province/city/district without it).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode mode;
	String coorType;
	int scanSpan;
	boolean needAddress;
	boolean openGps;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	/** coordinate type, e.g. "gcj02" or "bd09ll" (the stand-in hands the setting's coordinates as they are) */
	public void a(String coorType) {
		this.coorType = coorType;
	}

	/** scan span in ms */
	public void a(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** whether the fix carries an address */
	public void a(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** whether GPS may be used */
	public void b(boolean openGps) {
		this.openGps = openGps;
	}
}
