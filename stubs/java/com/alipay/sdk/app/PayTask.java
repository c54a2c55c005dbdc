// Stand-in for the Alipay SDK's PayTask (the Alipay app's pay service) behind alipay.AliPayTask: no
// Alipay, no money. pay() always answers unpaid (resultStatus 6001, cancelled). Only a test may set
// answerPaid to get 9000 (paid); the app never sets it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Set by tests only; false (unpaid) by default. */
	public static boolean answerPaid = false;

	public PayTask(Activity activity) {
	}

	/** Pays the order; returns "resultStatus={code};memo={text};result={orderInfo}". */
	public String pay(String orderInfo) {
		if (answerPaid) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
