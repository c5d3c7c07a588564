/*
 * Holds one feed entry's user, avatar, text, time, id, merchant name and gold as strings. Getters
 * rename fields: getHeadUrl returns avatarPic, getDate returns qvodTime, getShopName returns
 * buzzName and getCoin returns userGold.
 */
package model;

/**
 * 分利动态: userName, avatarPic, qvodContext, qvodTime, id, buzzName, userGold
 */
public class QvodItem {
	private String userName;
	private String avatarPic;
	/**
	 * Stored through setQvodContext, but this class has no getter for it.
	 */
	private String qvodContext;
	private String qvodTime;
	private String id;
	private String buzzName;
	private String userGold;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setAvatarPic(String avatarPic) {
		this.avatarPic = avatarPic;
	}

	public String getHeadUrl() {
		return avatarPic;
	}

	public void setQvodContext(String qvodContext) {
		this.qvodContext = qvodContext;
	}

	public void setQvodTime(String qvodTime) {
		this.qvodTime = qvodTime;
	}

	public String getDate() {
		return qvodTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setBuzzName(String buzzName) {
		this.buzzName = buzzName;
	}

	public String getShopName() {
		return buzzName;
	}

	public void setUserGold(String userGold) {
		this.userGold = userGold;
	}

	public String getCoin() {
		return userGold;
	}
}
