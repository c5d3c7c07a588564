package model;

import java.util.ArrayList;

/**
 * 筛选菜单的一项(排序/分类/商圈), 由列表页自己解析
 */
public class CategoryItem {
	private String id;
	private String name;
	private String count; // clazzSum / zoneSum
	private ArrayList<ChildItem> children = new ArrayList<ChildItem>();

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

	public void setSum(String count) {
		this.count = count;
	}

	public String getSum() {
		return count;
	}

	public void setChildren(ArrayList<ChildItem> children) {
		this.children = children;
	}

	public ArrayList<ChildItem> getChildren() {
		return children;
	}
}
