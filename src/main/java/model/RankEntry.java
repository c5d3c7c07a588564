/*
 * Holds one ranking row as strings; getNickname and getGold read userName and userGold, while
 * rankNum and userPic have setters only, so this class cannot return them.
 */
package model;

/**
 * 排行榜一行: userName, rankNum, userGold, userPic
 */
public class RankEntry {
	private String userName;
	private String rankNum;
	private String userGold;
	private String userPic;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return userName;
	}

	public void setRankNum(String rankNum) {
		this.rankNum = rankNum;
	}

	public void setUserGold(String userGold) {
		this.userGold = userGold;
	}

	public String getGold() {
		return userGold;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
}
