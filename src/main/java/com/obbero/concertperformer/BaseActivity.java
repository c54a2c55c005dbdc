/*
 * Base activity that the app's screens extend. onCreate stores the activity in ctx, and each
 * resume/pause pair registers and unregisters it with the default EventBus and starts and ends an
 * analytics page named by getPageDescription. initTitle fills the shared title bar through the
 * static setTitleBar, which BaseFragment also calls with its own root view. The wait dialog is
 * built once and reused. The network callbacks are empty defaults, and failures are only logged.
 */
package com.obbero.concertperformer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.obbero.concertperformer.http.ObserverCallBack;
import com.obbero.concertperformer.util.LogUtil;

import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

/**
 * 所有界面的基类：标题栏、等待框、网络回调和 EventBus 的注册。
 *
 */
public class BaseActivity extends Activity implements ObserverCallBack {
	/**
	 * Set in onCreate, so it is null until the activity has been created.
	 */
	protected BaseActivity ctx;
	protected ImageView left_iv;
	protected TextView left_tv;
	protected TextView right_tv;
	/**
	 * Created lazily by the first showWaitDialog call and kept for later calls.
	 */
	private Dialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering in onResume and unregistering in onPause limits event delivery to the
		// activity in the foreground; the sticky variant also hands over sticky events that were
		// posted before registration.
		EventBus.getDefault().registerSticky(this);
		// Must get the same name that onPageEnd gets in onPause, so an override of
		// getPageDescription should return a stable value.
		MobclickAgent.onPageStart(getPageDescription());
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		MobclickAgent.onPageEnd(getPageDescription());
	}

	/** 页面统计中的页面名 */
	protected String getPageDescription() {
		// Subclasses override this to report a different page name.
		return getClass().getSimpleName();
	}

	/**
	 * 标题栏：左图标、标题、右图标、左文字、右文字是否显示，以及各自的内容（图标 -1 表示没有）。
	 */
	public void initTitle(boolean showLeftIcon, boolean showTitle, boolean showRightIcon, boolean showLeftText,
			boolean showRightText, int leftIconRes, String title, int rightIconRes, String leftText, String rightText) {
		// Searching from the decor view finds the title bar wherever it sits in the window; call
		// this after setContentView, because the layout must contain left_iv, right_iv, tv_title,
		// left_tv and right_tv.
		View root = getWindow().getDecorView();
		setTitleBar(root, showLeftIcon, showTitle, showRightIcon, showLeftText, showRightText, leftIconRes, title,
				rightIconRes, leftText, rightText);
		// Kept in fields so subclasses can attach click handlers to the title bar after initTitle.
		left_iv = (ImageView) root.findViewById(R.id.left_iv);
		left_tv = (TextView) root.findViewById(R.id.left_tv);
		right_tv = (TextView) root.findViewById(R.id.right_tv);
	}

	static void setTitleBar(View root, boolean showLeftIcon, boolean showTitle, boolean showRightIcon,
			boolean showLeftText, boolean showRightText, int leftIconRes, String title, int rightIconRes,
			String leftText, String rightText) {
		ImageView leftIv = (ImageView) root.findViewById(R.id.left_iv);
		ImageView rightIv = (ImageView) root.findViewById(R.id.right_iv);
		TextView titleTv = (TextView) root.findViewById(R.id.tv_title);
		TextView leftTv = (TextView) root.findViewById(R.id.left_tv);
		TextView rightTv = (TextView) root.findViewById(R.id.right_tv);
		// An icon shows only when its flag is true and its resource is not -1; for example,
		// showLeftIcon true with leftIconRes -1 gives GONE.
		leftIv.setVisibility(showLeftIcon && leftIconRes != -1 ? View.VISIBLE : View.GONE);
		// The image is still set when the flag hides the view, so toggling visibility later shows
		// the right icon.
		if (leftIconRes != -1) {
			leftIv.setImageResource(leftIconRes);
		}
		rightIv.setVisibility(showRightIcon && rightIconRes != -1 ? View.VISIBLE : View.GONE);
		if (rightIconRes != -1) {
			rightIv.setImageResource(rightIconRes);
		}
		titleTv.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		// Text is assigned whether or not the view is visible.
		titleTv.setText(title);
		leftTv.setVisibility(showLeftText ? View.VISIBLE : View.GONE);
		leftTv.setText(leftText);
		rightTv.setVisibility(showRightText ? View.VISIBLE : View.GONE);
		rightTv.setText(rightText);
	}

	/** 标题栏左侧图标返回 */
	public void registBack() {
		// Looks up left_iv in the content view, so it works only after a layout that contains the
		// title bar has been set.
		findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showWaitDialog() {
		// The dialog is built only on the first call; later calls reuse the same instance.
		if (waitDialog == null) {
			waitDialog = new Dialog(this);
			waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			waitDialog.setContentView(R.layout.dialog_loading);
		}
		waitDialog.show();
	}

	public void dismissDialog() {
		// Calling this before any show is a no-op.
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	/**
	 * Empty defaults; subclasses override only the callbacks they need.
	 */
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
		// The default failure handling only logs the message, tagged with the concrete subclass.
		LogUtil.e(getClass(), msg);
	}

	@Override
	public void onLoadingHttp(long total, long current, boolean isUploading) {
	}

	@Override
	public void onConflict() {
	}
}
