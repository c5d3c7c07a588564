/*
 * Holds three totals as unparsed strings. getTotal returns profitSumMoney, getFenliNum returns
 * profitSumPeople and getLolNum returns profitSumConsume, and each is null until its setter runs.
 */
package model;

/**
 * 分利统计: profitSumMoney, profitSumPeople, profitSumConsume
 */
public class ProfitSum {
	private String profitSumMoney;
	private String profitSumPeople;
	private String profitSumConsume;

	public void setProfitSumMoney(String profitSumMoney) {
		this.profitSumMoney = profitSumMoney;
	}

	public String getTotal() {
		return profitSumMoney;
	}

	public void setProfitSumPeople(String profitSumPeople) {
		this.profitSumPeople = profitSumPeople;
	}

	public String getFenliNum() {
		return profitSumPeople;
	}

	public void setProfitSumConsume(String profitSumConsume) {
		this.profitSumConsume = profitSumConsume;
	}

	public String getLolNum() {
		return profitSumConsume;
	}
}
