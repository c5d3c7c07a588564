/*
 * Holds one merchant's fields as strings, filled through setters and read through several getter
 * aliases per field. The aliases return the same stored value, so getPicUrl, getImageUrl and
 * getPhotoId always agree. Buzz2 and BuzzListItem extend it without adding anything, so all three
 * share this storage.
 */
package model;

/**
 * 商家(parseBuzzGridItems): buzzId, buzzName, buzzIntr, buzzPicLink, isFreeBook, partakeNum, range, spliPor
 */
public class Buzz {
	private String buzzId;
	private String buzzName;
	private String buzzIntr;
	private String buzzPicLink;
	private String isFreeBook;
	private String partakeNum;
	private String range;
	private String spliPor;

	public void setBuzzId(String buzzId) {
		this.buzzId = buzzId;
	}

	public String getId() {
		return buzzId;
	}

	public String getBuzzId() {
		return buzzId;
	}

	public void setBuzzName(String buzzName) {
		this.buzzName = buzzName;
	}

	public String getName() {
		return buzzName;
	}

	public String getBuzzName() {
		return buzzName;
	}

	public void setBuzzIntr(String buzzIntr) {
		this.buzzIntr = buzzIntr;
	}

	public void setBuzzPicLink(String buzzPicLink) {
		this.buzzPicLink = buzzPicLink;
	}

	public String getPicUrl() {
		return buzzPicLink;
	}

	public String getImageUrl() {
		return buzzPicLink;
	}

	public String getPhotoId() {
		return buzzPicLink;
	}

	public void setIsFreeBook(String isFreeBook) {
		this.isFreeBook = isFreeBook;
	}

	/**
	 * getReserveFlag, getReserve, getNoBookFlag and getYuyueState all return isFreeBook unchanged;
	 * the flag is not interpreted in this class.
	 */
	public String getReserveFlag() {
		return isFreeBook;
	}

	public String getReserve() {
		return isFreeBook;
	}

	public String getNoBookFlag() {
		return isFreeBook;
	}

	public String getYuyueState() {
		return isFreeBook;
	}

	public void setPartakeNum(String partakeNum) {
		this.partakeNum = partakeNum;
	}

	public String getFenliCount() {
		return partakeNum;
	}

	public void setRange(String range) {
		this.range = range;
	}

	/**
	 * getDistance returns range as stored, with no unit or formatting added.
	 */
	public String getDistance() {
		return range;
	}

	public void setSpliPor(String spliPor) {
		this.spliPor = spliPor;
	}

	/**
	 * getPercent, getRatio and getFenliPercent return spliPor as stored text, with no number
	 * formatting.
	 */
	public String getPercent() {
		return spliPor;
	}

	public String getRatio() {
		return spliPor;
	}

	public String getFenliPercent() {
		return spliPor;
	}
}
