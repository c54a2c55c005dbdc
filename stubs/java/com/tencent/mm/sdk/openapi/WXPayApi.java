// Stand-in for the WeChat Pay SDK (the WeChat app's pay service) behind wxapi.WXPayTask: no WeChat,
// no order, no money. A pay request always answers unpaid (ERR_USER_CANCEL). Only a test may set
// answerPaid to get ERR_OK; the app never sets it.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;

public class WXPayApi {
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	/** Set by tests only; false (unpaid) by default. */
	public static boolean answerPaid = false;

	/** Asks to pay totalFee (fen) for body; returns the pay result's errCode. */
	public static int pay(Activity activity, String body, String totalFee) {
		return answerPaid ? ERR_OK : ERR_USER_CANCEL;
	}
}
