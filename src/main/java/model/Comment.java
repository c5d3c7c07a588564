/*
 * Holds one review's time, id, phone, star and text as strings together with a list of CommentPic
 * entries, read back through getters named after their use rather than after the fields.
 */
package model;

import java.util.ArrayList;

/**
 * 评论: comTime, comId, comUserPhone, comStar, comContext, comPicArray
 */
public class Comment {
	private String comTime;
	private String comId;
	private String comUserPhone;
	private String comStar;
	private String comContext;
	/**
	 * Empty by default; getPicList and getPics return this same list object, so additions through
	 * one are visible through the other.
	 */
	private ArrayList<CommentPic> comPics = new ArrayList<CommentPic>();

	public void setComTime(String comTime) {
		this.comTime = comTime;
	}

	public String getTime() {
		return comTime;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public void setComUserPhone(String comUserPhone) {
		this.comUserPhone = comUserPhone;
	}

	public String getPhone() {
		return comUserPhone;
	}

	public void setComStar(String comStar) {
		this.comStar = comStar;
	}

	public String getScore() {
		return comStar;
	}

	public void setComContext(String comContext) {
		this.comContext = comContext;
	}

	public String getDesc() {
		return comContext;
	}

	public void setComPics(ArrayList<CommentPic> comPics) {
		this.comPics = comPics;
	}

	public ArrayList<CommentPic> getPicList() {
		return comPics;
	}

	public ArrayList<CommentPic> getPics() {
		return comPics;
	}
}
