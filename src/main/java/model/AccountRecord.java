/*
 * Holds one account record as plain strings filled through setters, with a list of AccountQueue
 * entries attached. Getters expose the same fields under other names, such as getProfit for
 * amount, getSplorNum for apPercent and getFinishState for hasUnFinishQueue. Nothing is parsed or
 * checked here, so any field not set stays null.
 */
package model;

import java.util.ArrayList;

/**
 * 分利进度记录: buzzLogo, buzzName, amount, apPercent, apAmountTotal, hasUnFinishQueue,
 * queues, date, timestamp
 */
public class AccountRecord {
	private String buzzLogo;
	private String buzzName;
	private String amount;
	private String apPercent;
	private String apAmountTotal;
	private String hasUnFinishQueue;
	private String queues; // queues 的原始 json 文本
	private String date;
	private String timestamp;
	/**
	 * Starts as an empty list, so getQueueList returns a non-null list unless setQueueList is
	 * handed null.
	 */
	private ArrayList<AccountQueue> queueList = new ArrayList<AccountQueue>();

	public void setBuzzLogo(String buzzLogo) {
		this.buzzLogo = buzzLogo;
	}

	public String getIconUrl() {
		return buzzLogo;
	}

	public void setBuzzName(String buzzName) {
		this.buzzName = buzzName;
	}

	public String getBuzzName() {
		return buzzName;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProfit() {
		return amount;
	}

	public void setApPercent(String apPercent) {
		this.apPercent = apPercent;
	}

	public String getSplorNum() {
		return apPercent;
	}

	public void setApAmountTotal(String apAmountTotal) {
		this.apAmountTotal = apAmountTotal;
	}

	public String getTotal() {
		return apAmountTotal;
	}

	public void setHasUnFinishQueue(String hasUnFinishQueue) {
		this.hasUnFinishQueue = hasUnFinishQueue;
	}

	public String getFinishState() {
		return hasUnFinishQueue;
	}

	/**
	 * Only stores the text; queueList is not rebuilt from it here, and the list changes only
	 * through setQueueList or by mutating the returned list.
	 */
	public void setQueues(String queues) {
		this.queues = queues;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getCreateTime() {
		return timestamp;
	}

	public void setQueueList(ArrayList<AccountQueue> queueList) {
		this.queueList = queueList;
	}

	public ArrayList<AccountQueue> getQueueList() {
		return queueList;
	}

	/**
	 * Returns the same list object as getQueueList, so a change made through either alias is seen
	 * through both.
	 */
	public ArrayList<AccountQueue> getQueues() {
		return queueList;
	}
}
