/*
 * Holds the signed-in user's profile as strings and exposes it through getters whose names differ
 * from the fields, so readers must go by the field each one returns. getNickname and getPhone both
 * return name, getAmount and getEmail both return userGold, getQueueCount returns
 * hasUnreadAPResult, and getTotalAmount returns userSumGold.
 */
package model;

/**
 * 用户信息: userId, userPhone, userRange, name, userPicUrl, userConsumeNum, userGold,
 * userSumGold, hasUnreadAPResult
 */
public class UserInfo {
	/**
	 * userId and userConsumeNum have setters only; this class has no getter for either.
	 */
	private String userId;
	private String userPhone;
	private String userRange;
	private String name;
	private String userPicUrl;
	private String userConsumeNum;
	private String userGold;
	private String userSumGold;
	private String hasUnreadAPResult;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	// app.token 存的是手机号
	public String getToken() {
		return userPhone;
	}

	public void setUserRange(String userRange) {
		this.userRange = userRange;
	}

	/**
	 * getRank returns userRange unchanged.
	 */
	public String getRank() {
		return userRange;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return name;
	}

	// app.phone 存的是显示名
	public String getPhone() {
		return name;
	}

	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}

	public String getAvatarUrl() {
		return userPicUrl;
	}

	public void setUserConsumeNum(String userConsumeNum) {
		this.userConsumeNum = userConsumeNum;
	}

	public void setUserGold(String userGold) {
		this.userGold = userGold;
	}

	public String getAmount() {
		return userGold;
	}

	// app.email 存的是分利币余额
	public String getEmail() {
		return userGold;
	}

	public void setUserSumGold(String userSumGold) {
		this.userSumGold = userSumGold;
	}

	public String getTotalAmount() {
		return userSumGold;
	}

	public void setHasUnreadAPResult(String hasUnreadAPResult) {
		this.hasUnreadAPResult = hasUnreadAPResult;
	}

	public String getQueueCount() {
		return hasUnreadAPResult;
	}
}
