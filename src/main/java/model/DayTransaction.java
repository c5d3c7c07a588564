/*
 * Holds one day-bill row as strings. tranTotal and queueState have setters only, getMonthName
 * returns tranTime, and getFenliGold returns profitAGold.
 */
package model;

/**
 * 日账单: buzzName, cash, gold, tranState, tranTotal, tranTime, profitAGold, queueState
 */
public class DayTransaction {
	private String buzzName;
	private String cash;
	private String gold;
	private String tranState;
	private String tranTotal;
	private String tranTime;
	private String profitAGold;
	private String queueState;

	public void setBuzzName(String buzzName) {
		this.buzzName = buzzName;
	}

	public String getName() {
		return buzzName;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getCash() {
		return cash;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getGold() {
		return gold;
	}

	public void setTranState(String tranState) {
		this.tranState = tranState;
	}

	public void setTranTotal(String tranTotal) {
		this.tranTotal = tranTotal;
	}

	public void setTranTime(String tranTime) {
		this.tranTime = tranTime;
	}

	/**
	 * Returns tranTime unchanged; no month is extracted from it here.
	 */
	public String getMonthName() {
		return tranTime;
	}

	public void setProfitAGold(String profitAGold) {
		this.profitAGold = profitAGold;
	}

	/**
	 * getFenliGold returns profitAGold exactly as stored.
	 */
	public String getFenliGold() {
		return profitAGold;
	}

	public void setQueueState(String queueState) {
		this.queueState = queueState;
	}

	// tranState "2" 分利中
	public String getStatus() {
		return tranState;
	}
}
