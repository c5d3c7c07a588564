/*
 * Holds the current user's rank summary and the list of RankEntry rows shown with it. Fields stay
 * as text: getProgress returns rankPer unparsed, and getRank returns userRange.
 */
package model;

import java.util.ArrayList;

/**
 * 我的排名: rankContext, rankPer, userPicUrl, userRange, userGold, rankList
 */
public class RankUser {
	private String rankContext;
	private String rankPer;
	private String userPicUrl;
	private String userRange;
	private String userGold;
	/**
	 * Empty by default; setRankList swaps in the caller's list reference rather than copying it.
	 */
	private ArrayList<RankEntry> rankList = new ArrayList<RankEntry>();

	public void setRankContext(String rankContext) {
		this.rankContext = rankContext;
	}

	public String getRankText() {
		return rankContext;
	}

	public void setRankPer(String rankPer) {
		this.rankPer = rankPer;
	}

	// 0..1 的小数文本
	public String getProgress() {
		return rankPer;
	}

	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}

	/**
	 * getHeadUrl and getUserPic both return userPicUrl.
	 */
	public String getHeadUrl() {
		return userPicUrl;
	}

	public String getUserPic() {
		return userPicUrl;
	}

	public void setUserRange(String userRange) {
		this.userRange = userRange;
	}

	public String getRank() {
		return userRange;
	}

	public void setUserGold(String userGold) {
		this.userGold = userGold;
	}

	public String getGold() {
		return userGold;
	}

	public void setRankList(ArrayList<RankEntry> rankList) {
		this.rankList = rankList;
	}

	public ArrayList<RankEntry> getRankList() {
		return rankList;
	}
}
