/*
 * Holds list-row values as strings set one by one, plus a picUrls list. Only picUrls can be read
 * back; since it has no setter, the list changes only through the returned reference.
 */
package model;

import java.util.ArrayList;

/**
 * 列表假数据条目(页面自己填)
 */
public class BuzzItem {
	private String name;
	private String price;
	private String sales;
	private String distance;
	private String imageUrl;
	private String description;
	private String percent;
	private String partakeNum;
	/**
	 * Created once here and never replaced, so getPicUrls never returns null.
	 */
	private ArrayList<String> picUrls = new ArrayList<String>();

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setPartakeNum(String partakeNum) {
		this.partakeNum = partakeNum;
	}

	public ArrayList<String> getPicUrls() {
		return picUrls;
	}
}
