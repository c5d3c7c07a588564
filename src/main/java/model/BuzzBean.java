/*
 * Carries a scanned merchant's identifiers and payment fields as strings. It is Serializable with
 * a fixed serialVersionUID, so serialized copies keep deserializing as long as the field set stays
 * compatible.
 */
package model;

import java.io.Serializable;

/**
 * 扫码支付的商家信息: buzzId, scanCode, buzzName, payToken, hasSalePay, percent
 */
public class BuzzBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String buzzId;
	private String scanCode;
	private String buzzName;
	private String payToken;
	private String hasSalePay;
	private String percent;

	public void setBuzzId(String buzzId) {
		this.buzzId = buzzId;
	}

	public String getBuzzId() {
		return buzzId;
	}

	public String getId() {
		return buzzId;
	}

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

	/**
	 * getBuzzCode and getCode both return scanCode.
	 */
	public String getBuzzCode() {
		return scanCode;
	}

	public String getCode() {
		return scanCode;
	}

	public void setBuzzName(String buzzName) {
		this.buzzName = buzzName;
	}

	public String getShopName() {
		return buzzName;
	}

	public String getName() {
		return buzzName;
	}

	public void setPayToken(String payToken) {
		this.payToken = payToken;
	}

	/**
	 * getType returns payToken; there is no separate type field.
	 */
	public String getType() {
		return payToken;
	}

	public void setHasSalePay(String hasSalePay) {
		this.hasSalePay = hasSalePay;
	}

	public String getHasSalePay() {
		return hasSalePay;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getBuzzPercent() {
		return percent;
	}
}
