/*
 * Data holder for one profit-sharing queue. Setters fill the fields, and getters with other names
 * read them back: getProfitId returns queueId, getTypeName queueName, getType queueNumber and
 * getStatus queueState.
 */
package model;

import java.util.ArrayList;

/**
 * 分利队列: queueId, queueName, queueNumber, queueState, queueDetails
 */
public class AccountQueue {
	private String queueId;
	private String queueName;
	private String queueNumber;
	private String queueState;
	/**
	 * Starts as an empty list, so getDetails returns null only after setQueueDetails(null).
	 */
	private ArrayList<QueueDetail> queueDetails = new ArrayList<QueueDetail>();

	public void setQueueId(String queueId) {
		this.queueId = queueId;
	}

	public String getProfitId() {
		return queueId;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getTypeName() {
		return queueName;
	}

	public void setQueueNumber(String queueNumber) {
		this.queueNumber = queueNumber;
	}

	// "0"/"1"/"2" 选背景
	public String getType() {
		return queueNumber;
	}

	public void setQueueState(String queueState) {
		this.queueState = queueState;
	}

	// "0" 已完成, "1" 分利中
	public String getStatus() {
		return queueState;
	}

	public void setQueueDetails(ArrayList<QueueDetail> queueDetails) {
		this.queueDetails = queueDetails;
	}

	public ArrayList<QueueDetail> getDetails() {
		return queueDetails;
	}
}
