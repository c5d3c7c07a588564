/*
 * Extends ChildItem with a children list; setSum and getSum read and write the inherited count, so
 * setSum and setCount overwrite each other.
 */
package model;

import java.util.ArrayList;

/**
 * 筛选菜单的一项(排序/分类/商圈), 由列表页自己解析；id、名称、数量(clazzSum / zoneSum)同子项
 */
public class CategoryItem extends ChildItem {
	/**
	 * Empty by default; setChildren replaces the whole list with the caller's reference.
	 */
	private ArrayList<ChildItem> children = new ArrayList<ChildItem>();

	public void setSum(String count) {
		setCount(count);
	}

	public String getSum() {
		return getCount();
	}

	public void setChildren(ArrayList<ChildItem> children) {
		this.children = children;
	}

	public ArrayList<ChildItem> getChildren() {
		return children;
	}
}
