package model;

import java.util.ArrayList;

/**
 * 分类组: clazzName, clazzId, clazzPicLink, clazzArray(子分类)
 */
public class CategoryInfo {
	private String clazzName;
	private String clazzId;
	private String clazzPicLink;
	private ArrayList<CategoryEntry> subClazzList = new ArrayList<CategoryEntry>();

	public void setClazzName(String clazzName) {
		this.clazzName = clazzName;
	}

	public String getName() {
		return clazzName;
	}

	public void setClazzId(String clazzId) {
		this.clazzId = clazzId;
	}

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
