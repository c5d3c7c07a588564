/*
 * Holds an advertisement's id and picture link as strings; getId and getImageUrl return them
 * unchanged, and each is null until set.
 */
package model;

/**
 * 广告: advId, advPicLink
 */
public class AdvItem {
	private String advId;
	private String advPicLink;

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public String getId() {
		return advId;
	}

	public void setAdvPicLink(String advPicLink) {
		this.advPicLink = advPicLink;
	}

	public String getImageUrl() {
		return advPicLink;
	}
}
