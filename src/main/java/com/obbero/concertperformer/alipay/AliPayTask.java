/*
 * Runs an Alipay payment: doInBackground builds the order string and calls the blocking
 * PayTask.pay on a worker thread, and onPostExecute reads the result status on the main thread and
 * calls one IAlipayResult method.
 */
package com.obbero.concertperformer.alipay;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：参数为 {商品名称, 商品详情, 金额(元)}；结果在主线程交给 IAlipayResult。
 */
public class AliPayTask extends AsyncTask<String, Void, String> {
	private Activity activity;
	private IAlipayResult result;

	public AliPayTask(Activity activity, IAlipayResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	protected String doInBackground(String... params) {
		// params must hold at least three values; out_trade_no is taken from the current time in
		// milliseconds.
		String orderInfo = "out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\"" + params[0]
				+ "\"&body=\"" + params[1] + "\"&total_fee=\"" + params[2] + "\"";
		return new PayTask(activity).pay(orderInfo);
	}

	@Override
	protected void onPostExecute(String payResult) {
		String status = "";
		// For example, "resultStatus={8000};memo={}" gives the status "8000", so onAlipayWaiting
		// is called; a result without resultStatus leaves "" and leads to onAlipayFailed.
		int start = payResult.indexOf("resultStatus={");
		if (start >= 0) {
			start += "resultStatus={".length();
			status = payResult.substring(start, payResult.indexOf("}", start));
		}
		if ("9000".equals(status)) {
			result.onAlipaySuccess();
		} else if ("8000".equals(status)) {
			result.onAlipayWaiting();
		} else {
			result.onAlipayFailed();
		}
	}
}
