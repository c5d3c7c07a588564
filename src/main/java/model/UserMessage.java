/*
 * Holds one pushed message's title, intro, detail and time as strings. getTitle, getIntro,
 * getDetail and getTime return them unchanged, and each is null until set; no date parsing happens
 * on messTime.
 */
package model;

/**
 * 推送消息: messTitle, messIntr, messDetail, messTime
 */
public class UserMessage {
	private String messTitle;
	private String messIntr;
	private String messDetail;
	private String messTime;

	public void setMessTitle(String messTitle) {
		this.messTitle = messTitle;
	}

	public String getTitle() {
		return messTitle;
	}

	public void setMessIntr(String messIntr) {
		this.messIntr = messIntr;
	}

	public String getIntro() {
		return messIntr;
	}

	public void setMessDetail(String messDetail) {
		this.messDetail = messDetail;
	}

	public String getDetail() {
		return messDetail;
	}

	public void setMessTime(String messTime) {
		this.messTime = messTime;
	}

	public String getTime() {
		return messTime;
	}
}
