/*
 * Holds a merchant's detail fields as strings, plus seek as an array, each read back through a
 * getter named differently from its field. Values are stored exactly as given; nothing here
 * splits, parses or validates them.
 */
package model;

/**
 * 商家详情: buzzName, buzzIntr, buzzPicLink, isFreeBook, partakeNum, spliPor, buzzAddr,
 * spliMoney, seek(电话, 逗号分隔), comStar, comNum, notice
 */
public class BuzzDetail {
	private String buzzName;
	private String buzzIntr;
	private String buzzPicLink;
	private String isFreeBook;
	private String partakeNum;
	private String spliPor;
	private String buzzAddr;
	private String spliMoney;
	/**
	 * Stored as an array; setSeek takes text that is already split, and this class does no
	 * splitting.
	 */
	private String[] seek;
	private String comStar;
	private String comNum;
	private String notice;

	public void setBuzzName(String buzzName) {
		this.buzzName = buzzName;
	}

	public String getName() {
		return buzzName;
	}

	public void setBuzzIntr(String buzzIntr) {
		this.buzzIntr = buzzIntr;
	}

	public String getDescription() {
		return buzzIntr;
	}

	public void setBuzzPicLink(String buzzPicLink) {
		this.buzzPicLink = buzzPicLink;
	}

	public String getPicUrl() {
		return buzzPicLink;
	}

	public void setIsFreeBook(String isFreeBook) {
		this.isFreeBook = isFreeBook;
	}

	public String getReserveFlag() {
		return isFreeBook;
	}

	public void setPartakeNum(String partakeNum) {
		this.partakeNum = partakeNum;
	}

	public String getPartakeNum() {
		return partakeNum;
	}

	public void setSpliPor(String spliPor) {
		this.spliPor = spliPor;
	}

	public String getPercent() {
		return spliPor;
	}

	public void setBuzzAddr(String buzzAddr) {
		this.buzzAddr = buzzAddr;
	}

	public String getAddress() {
		return buzzAddr;
	}

	public void setSpliMoney(String spliMoney) {
		this.spliMoney = spliMoney;
	}

	public String getSplitMoney() {
		return spliMoney;
	}

	/**
	 * Keeps the caller's array reference rather than a copy, so later changes to that array show
	 * through getPhoneNumbers.
	 */
	public void setSeek(String[] seek) {
		this.seek = seek;
	}

	public String[] getPhoneNumbers() {
		return seek;
	}

	public void setComStar(String comStar) {
		this.comStar = comStar;
	}

	/**
	 * getStarLevel returns comStar as text, with no rounding or range check.
	 */
	public String getStarLevel() {
		return comStar;
	}

	public void setComNum(String comNum) {
		this.comNum = comNum;
	}

	public String getCommentNum() {
		return comNum;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getNotice() {
		return notice;
	}
}
