/*
 * Holds one advertisement's advContext text, set and read back unchanged.
 */
package model;

/**
 * 广告详情: advContext
 */
public class AdvDetail {
	private String advContext;

	public void setAdvContext(String advContext) {
		this.advContext = advContext;
	}

	public String getAdvContext() {
		return advContext;
	}
}
