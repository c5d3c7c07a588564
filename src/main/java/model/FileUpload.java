/*
 * Pairs an uploaded file's id with its URL; getId and getPath return the id, while getUrl and
 * getImageId return the URL.
 */
package model;

/**
 * 上传结果: fileId, fileUrl
 */
public class FileUpload {
	private String fileId;
	private String fileUrl;

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getId() {
		return fileId;
	}

	// 发给服务器的是 fileId
	public String getPath() {
		return fileId;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getUrl() {
		return fileUrl;
	}

	// 用来显示图片
	public String getImageId() {
		return fileUrl;
	}
}
