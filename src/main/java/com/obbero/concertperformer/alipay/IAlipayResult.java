package com.obbero.concertperformer.alipay;

/**
 * 支付宝支付结果回调（主线程）。
 */
public interface IAlipayResult {
	/** 支付成功 (9000) */
	void onAlipaySuccess();

	/** 支付结果确认中 (8000) */
	void onAlipayWaiting();

	/** 支付失败或取消 */
	void onAlipayFailed();
}
