/*
 * Runs WXPayApi.pay off the main thread, then on the main thread routes the returned code to the
 * IWXPayCallback registered in CPApplication.payCallback under this task's tag.
 */
package com.obbero.concertperformer.wxapi;

import android.app.Activity;
import android.os.AsyncTask;

import com.obbero.concertperformer.dao.CPApplication;
import com.tencent.mm.sdk.openapi.WXPayApi;

/**
 * 微信支付：参数为 {商品描述, 金额(分)}；结果交给 CPApplication.payCallback 中 tag 对应的回调（主线程）。
 */
public class WXPayTask extends AsyncTask<String, Void, Integer> {
	private Activity activity;
	private String tag;

	public WXPayTask(Activity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Both params must be given (description, amount); with fewer this throws
		// ArrayIndexOutOfBoundsException on the background thread.
		return WXPayApi.pay(activity, params[0], params[1]);
	}

	@Override
	protected void onPostExecute(Integer errCode) {
		// The callback is looked up at delivery time, not when the task starts; with none
		// registered the result is dropped.
		IWXPayCallback callback = CPApplication.payCallback.get(tag);
		if (callback == null) {
			return;
		}
		if (errCode == WXPayApi.ERR_OK) {
			callback.onPaySuccess(errCode);
		} else if (errCode == WXPayApi.ERR_USER_CANCEL) {
			callback.onPayCanceled(errCode);
		} else {
			callback.onPayFailed(errCode);
		}
	}
}
