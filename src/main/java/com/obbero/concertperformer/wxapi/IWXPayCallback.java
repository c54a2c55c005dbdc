/*
 * Receives a payment's outcome; WXPayTask calls one of these methods with the result code.
 */
package com.obbero.concertperformer.wxapi;

/**
 * 微信支付结果回调：以界面类名为键放在 CPApplication.payCallback 中。
 */
public interface IWXPayCallback {
	void onPaySuccess(Object... params);

	void onPayFailed(Object... params);

	void onPayCanceled(Object... params);
}
