package com.obbero.concertperformer.dao;

import android.app.Application;

/**
 * 应用：全局的实例。
 *
 */
public class CPApplication extends Application {
	private static CPApplication instance;

	public static CPApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
