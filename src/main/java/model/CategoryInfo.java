/*
 * Extends CategoryEntry with a picture link and a list of sub-entries, so a group carries its own
 * name and id alongside its children.
 */
package model;

import java.util.ArrayList;

/**
 * 分类组: clazzName, clazzId, clazzPicLink, clazzArray(子分类)
 */
public class CategoryInfo extends CategoryEntry {
	private String clazzPicLink;
	/**
	 * Empty by default, so getEntries returns a non-null list until setSubClazzList replaces it.
	 */
	private ArrayList<CategoryEntry> subClazzList = new ArrayList<CategoryEntry>();

	public void setClazzPicLink(String clazzPicLink) {
		this.clazzPicLink = clazzPicLink;
	}

	public String getIconUrl() {
		return clazzPicLink;
	}

	public void setSubClazzList(ArrayList<CategoryEntry> subClazzList) {
		this.subClazzList = subClazzList;
	}

	public ArrayList<CategoryEntry> getEntries() {
		return subClazzList;
	}
}
