/*
 * Holds a filter entry's id, name and count as strings, set and read unchanged; CategoryItem
 * reuses count as its sum.
 */
package model;

/**
 * 筛选菜单的子项
 */
public class ChildItem {
	private String id;
	private String name;
	private String count;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCount() {
		return count;
	}
}
