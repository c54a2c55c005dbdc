/*
 * Base for FragmentActivity screens. It keeps ctx and does the same EventBus registration and
 * network callbacks as BaseActivity, but makes no analytics calls and has no title-bar setup or
 * wait dialog.
 */
package com.obbero.concertperformer;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.obbero.concertperformer.http.ObserverCallBack;
import com.obbero.concertperformer.util.LogUtil;

import org.simple.eventbus.EventBus;

/**
 * 含 Fragment 的界面的基类，与 BaseActivity 相同的网络回调和 EventBus 注册。
 *
 */
public class BaseFragmentActivity extends FragmentActivity implements ObserverCallBack {
	protected BaseFragmentActivity ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed and removed in onPause, matching BaseActivity.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/** 标题栏左侧图标返回 */
	public void registBack() {
		// Needs a content view that holds left_iv, so call it after setContentView.
		findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onStartHttp() {
	}

	@Override
	public void onSuccessHttp(String result, int flag, Object object) {
	}

	@Override
	public void onSuccessHttp(String result, int flag) {
	}

	@Override
	public void onFailureHttp(HttpException error, String msg) {
		// The default failure handling only logs the message.
		LogUtil.e(getClass(), msg);
	}

	@Override
	public void onLoadingHttp(long total, long current, boolean isUploading) {
	}

	@Override
	public void onConflict() {
	}
}
