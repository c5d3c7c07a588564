/*
 * Holds a zone's id and name as strings, returned unchanged by getZoneId and getName.
 */
package model;

/**
 * 商圈: zoneId, zoneName
 */
public class Zone {
	private String zoneId;
	private String zoneName;

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getName() {
		return zoneName;
	}
}
