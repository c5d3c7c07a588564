/*
 * Holds one reservation as strings, with two names for most fields. Each setter pair writes one
 * field and each getter pair reads it, so setDate and setBookDate overwrite each other and the
 * last call wins. For example, setPrice("50") followed by setDeposit("80") leaves both getPrice
 * and getDeposit returning "80". orderId and orgId can be set but have no getter here, and no
 * value is parsed or checked.
 */
package model;

/**
 * 预订单. amap/ReserveFragment 与 reserve/ReserveFragment 用两套名字读写同一字段
 */
public class ReserveItem {
	private String orderId; // 订单ID
	private String orgId; // 机构ID
	private String pictureUrl;
	private String name;
	private String bookDate;
	private String deposit;
	private String peopleCount;
	private String splitRatio;
	private String status;
	private String mealTime;
	private String orderType;
	private String timePeriod;

	// amap 用它传机构ID, 无人读取
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	// amap 的订单ID
	public void setId(String orderId) {
		// Writes the same orderId field as setOrderId, so whichever of the two runs last decides
		// the value.
		this.orderId = orderId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setImage(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getImage() {
		return pictureUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public void setDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public String getBookDate() {
		return bookDate;
	}

	public String getDate() {
		return bookDate;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	/**
	 * Writes deposit; there is no separate price field, so getPrice and getDeposit always match.
	 */
	public void setPrice(String deposit) {
		this.deposit = deposit;
	}

	public String getDeposit() {
		return deposit;
	}

	public String getPrice() {
		return deposit;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	/**
	 * setPeopleType and setPeopleCount share peopleCount, and the value is kept as text in
	 * whatever form it is given.
	 */
	public void setPeopleType(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public String getPeopleType() {
		return peopleCount;
	}

	public void setSplitRatio(String splitRatio) {
		this.splitRatio = splitRatio;
	}

	public void setPercent(String splitRatio) {
		this.splitRatio = splitRatio;
	}

	public String getSplitRatio() {
		return splitRatio;
	}

	public String getPercent() {
		return splitRatio;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setMealTime(String mealTime) {
		this.mealTime = mealTime;
	}

	public void setTime(String mealTime) {
		this.mealTime = mealTime;
	}

	public String getMealTime() {
		return mealTime;
	}

	public String getTime() {
		return mealTime;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * setPayType writes orderType, so getOrderType and getPayType always return the same value.
	 */
	public void setPayType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPayType() {
		return orderType;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	/**
	 * setPeriod and setTimePeriod share timePeriod, so the last call wins.
	 */
	public void setPeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public String getPeriod() {
		return timePeriod;
	}
}
