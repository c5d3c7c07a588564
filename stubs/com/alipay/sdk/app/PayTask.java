// Stand-in for the Alipay SDK's PayTask (billing). No money is ever taken: pay() answers unpaid,
// "resultStatus={4000};memo={订单支付失败};result={}". Only a test may make it answer paid, by its own call
// PayTask.answerPaidForTest(true) (resultStatus 9000, the order echoed in result); the app never calls it.
// There is no Alipay app on the device, so checkAccountIfExist() is false.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/** For tests only: make pay() answer paid (true) or unpaid again (false). */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public String pay(String orderInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}

	/**
	 * Always false here, while the SDK checks for an Alipay account on the device.
	 */
	public boolean checkAccountIfExist() {
		return false;
	}
}
