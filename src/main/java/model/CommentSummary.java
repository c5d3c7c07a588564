/*
 * Holds the review total count, the overall star value and the list of Comment entries; the count
 * and stars stay as text.
 */
package model;

import java.util.ArrayList;

/**
 * 评论汇总: comSumNum, comSumStar, comArray
 */
public class CommentSummary {
	private String comSumNum;
	private String comSumStar;
	/**
	 * Empty by default; setComments replaces it with the caller's list reference rather than a
	 * copy.
	 */
	private ArrayList<Comment> comments = new ArrayList<Comment>();

	public void setComSumNum(String comSumNum) {
		this.comSumNum = comSumNum;
	}

	public String getCommentNum() {
		return comSumNum;
	}

	public void setComSumStar(String comSumStar) {
		this.comSumStar = comSumStar;
	}

	public String getStarLevel() {
		return comSumStar;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}
}
