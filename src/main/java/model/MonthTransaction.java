/*
 * Holds one month's bill header as strings plus its DayTransaction rows. Getters rename fields:
 * getMonth returns dateStr, getPayGold returns monthExp and getExpGold returns monthExpGold.
 */
package model;

import java.util.ArrayList;

/**
 * 月账单: dateStr, monthInc, monthExp, monthExpGold, dayTranArray
 */
public class MonthTransaction {
	private String dateStr;
	private String monthInc;
	private String monthExp;
	private String monthExpGold;
	/**
	 * Empty by default; setDayTransactions keeps the caller's list reference, so changes to that
	 * list show up in getDays.
	 */
	private ArrayList<DayTransaction> dayTransactions = new ArrayList<DayTransaction>();

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getMonth() {
		return dateStr;
	}

	public void setMonthInc(String monthInc) {
		this.monthInc = monthInc;
	}

	public String getIncome() {
		return monthInc;
	}

	public void setMonthExp(String monthExp) {
		this.monthExp = monthExp;
	}

	public String getPayGold() {
		return monthExp;
	}

	public void setMonthExpGold(String monthExpGold) {
		this.monthExpGold = monthExpGold;
	}

	public String getExpGold() {
		return monthExpGold;
	}

	public void setDayTransactions(ArrayList<DayTransaction> dayTransactions) {
		this.dayTransactions = dayTransactions;
	}

	public ArrayList<DayTransaction> getDays() {
		return dayTransactions;
	}
}
