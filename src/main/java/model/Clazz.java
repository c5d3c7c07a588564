/*
 * Holds a home category's id, name and picture link as strings; getImageUrl and getIconUrl both
 * return clazzPicLink, so either alias reads the same value.
 */
package model;

/**
 * 首页分类: clazzId, clazzName, clazzPicLink
 */
public class Clazz {
	private String clazzId;
	private String clazzName;
	private String clazzPicLink;

	public void setClazzId(String clazzId) {
		this.clazzId = clazzId;
	}

	public String getId() {
		return clazzId;
	}

	public void setClazzName(String clazzName) {
		this.clazzName = clazzName;
	}

	public String getName() {
		return clazzName;
	}

	public void setClazzPicLink(String clazzPicLink) {
		this.clazzPicLink = clazzPicLink;
	}

	public String getImageUrl() {
		return clazzPicLink;
	}

	public String getIconUrl() {
		return clazzPicLink;
	}
}
