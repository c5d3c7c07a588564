/*
 * Holds one queue entry's photo, order, place, amount and isUser flag as strings, read through
 * getters that rename them.
 */
package model;

/**
 * 队列中的一位: photo, order, place, apAmount, isUser
 */
public class QueueDetail {
	private String photo;
	private String order;
	private String place;
	private String apAmount;
	/**
	 * isUser has only a setter, so this class never exposes it.
	 */
	private String isUser;

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAvatarUrl() {
		return photo;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	// "1"/"2"/"3" 铜/银/金冠
	public String getRank() {
		return order;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	// "0" 时显示名次
	public String getRankState() {
		return place;
	}

	public void setApAmount(String apAmount) {
		this.apAmount = apAmount;
	}

	/**
	 * getGold returns apAmount unchanged.
	 */
	public String getGold() {
		return apAmount;
	}

	public void setIsUser(String isUser) {
		this.isUser = isUser;
	}
}
