/*
 * Holds a sub-category's clazzName and clazzId, read through getName and getId; CategoryInfo
 * extends it with a picture link and a child list.
 */
package model;

/**
 * 子分类: clazzName, clazzId
 */
public class CategoryEntry {
	private String clazzName;
	private String clazzId;

	public void setClazzName(String clazzName) {
		this.clazzName = clazzName;
	}

	public String getName() {
		return clazzName;
	}

	public void setClazzId(String clazzId) {
		this.clazzId = clazzId;
	}

	public String getId() {
		return clazzId;
	}
}
