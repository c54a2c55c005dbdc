/*
 * Keeps the one Application object reachable statically, along with app-wide state: pay callbacks,
 * the current position, the chat account fields and a lazily built Volley queue. getInstance
 * returns null until onCreate has run.
 */
package com.obbero.concertperformer.dao;

import android.app.Application;

import com.amap.api.maps2d.model.LatLng;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.obbero.concertperformer.wxapi.IWXPayCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用：全局的实例。
 *
 */
public class CPApplication extends Application {
	private static CPApplication instance;
	/** 微信支付回调，键为发起支付的界面类名 */
	public static Map<String, IWXPayCallback> payCallback = new HashMap<String, IWXPayCallback>();
	/** 当前位置 */
	public static LatLng latLng;
	/** 聊天账号 */
	private String userName;
	private String password;
	/** 图片请求队列，整个应用共用一个，其工作线程只启动一次 */
	private RequestQueue requestQueue;

	public static CPApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Built on the first request and reused after that.
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** 退出聊天账号 */
	public void logout(EMCallBack callBack) {
		EMChatManager.getInstance().logout();
		userName = null;
		password = null;
		// onSuccess runs right after the chat logout call returns, and only when a callback is
		// given.
		if (callBack != null) {
			callBack.onSuccess();
		}
	}
}
