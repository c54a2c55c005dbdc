/*
 * Fragment counterpart of BaseActivity. onAttach stores the host activity in ctx, and resume/pause
 * register with EventBus and record analytics pages. initTitle reuses BaseActivity.setTitleBar on
 * the fragment's own view. The network callbacks are empty defaults except for failure logging.
 */
package com.obbero.concertperformer;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.exception.HttpException;
import com.obbero.concertperformer.http.ObserverCallBack;
import com.obbero.concertperformer.util.LogUtil;

import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

/**
 * 所有 Fragment 的基类：ctx、标题栏、网络回调和 EventBus 的注册。
 *
 */
public class BaseFragment extends Fragment implements ObserverCallBack {
	/**
	 * The host activity, set in onAttach; it is null before attachment.
	 */
	protected Activity ctx;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ctx = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister call in onPause, so only resumed fragments receive events.
		EventBus.getDefault().registerSticky(this);
		MobclickAgent.onPageStart(getPageDescription());
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		MobclickAgent.onPageEnd(getPageDescription());
	}

	/** 页面统计中的页面名 */
	protected String getPageDescription() {
		return getClass().getSimpleName();
	}

	/** 与 BaseActivity.initTitle 相同，在本 Fragment 的视图中查找标题栏 */
	public void initTitle(boolean showLeftIcon, boolean showTitle, boolean showRightIcon, boolean showLeftText,
			boolean showRightText, int leftIconRes, String title, int rightIconRes, String leftText, String rightText) {
		// getView is non-null only after onCreateView has returned a view, so call this from
		// onViewCreated or later. Unlike BaseActivity, no title-bar views are kept in fields.
		BaseActivity.setTitleBar(getView(), showLeftIcon, showTitle, showRightIcon, showLeftText, showRightText,
				leftIconRes, title, rightIconRes, leftText, rightText);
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
		// Failures are logged with the concrete fragment class.
		LogUtil.e(getClass(), msg);
	}

	@Override
	public void onLoadingHttp(long total, long current, boolean isUploading) {
	}

	@Override
	public void onConflict() {
	}
}
