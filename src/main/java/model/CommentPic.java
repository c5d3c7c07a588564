/*
 * Holds one review picture link, returned unchanged by getUrl.
 */
package model;

/**
 * 评论图片: comPicLink
 */
public class CommentPic {
	private String comPicLink;

	public void setComPicLink(String comPicLink) {
		this.comPicLink = comPicLink;
	}

	public String getUrl() {
		return comPicLink;
	}
}
