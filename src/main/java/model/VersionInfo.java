/*
 * Holds version-check data as strings with several getter aliases: getVersion and getVersionNum
 * both return version, getTitle and getDescription both return versionDesc, getContent returns
 * versionMess, and getReleaseTime returns versionTime.
 */
package model;

/**
 * 版本信息: version, versionState, versionDesc, versionMess, versionTime, url
 */
public class VersionInfo {
	private String version;
	/**
	 * Kept as raw text; no version comparison happens in this class.
	 */
	private String versionState;
	private String versionDesc;
	private String versionMess;
	private String versionTime;
	private String url;

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public String getVersionNum() {
		return version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setVersionState(String versionState) {
		this.versionState = versionState;
	}

	public String getVersionState() {
		return versionState;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public String getTitle() {
		return versionDesc;
	}

	public String getDescription() {
		return versionDesc;
	}

	public void setVersionMess(String versionMess) {
		this.versionMess = versionMess;
	}

	public String getContent() {
		return versionMess;
	}

	public void setVersionTime(String versionTime) {
		this.versionTime = versionTime;
	}

	public String getReleaseTime() {
		return versionTime;
	}
}
