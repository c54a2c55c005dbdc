/*
 * Submits an event sign-up from a three-field form. A tap on submit sends a guest to the login
 * screen. Otherwise it checks that no field is blank, shows a wait dialog and sends the request
 * with the stored user id and token. The reply comes back through onSuccessHttp, matched by
 * request code, or through onFailureHttp, and both close the dialog.
 */
package com.obbero.concertperformer.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import org.simple.eventbus.EventBus;

/**
 * 活动报名：填写姓名、年龄、电话后提交（活动 id 取 extra "id"），成功后通知活动详情页。
 *
 */
public class ActivityApplyActivity extends BaseActivity implements View.OnClickListener {
	private String id;
	private EditText etName;
	private EditText etAge;
	private EditText etPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_apply);
		initTitle(true, true, false, false, false, R.drawable.icon_back, "立即报名", -1, "", "");
		registBack();
		// May be null if the caller gave no id; it is passed on to the request unchanged.
		id = getIntent().getStringExtra("id");
		etName = (EditText) findViewById(R.id.et_name);
		etAge = (EditText) findViewById(R.id.et_age);
		etPhone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			UserInfo user = UserInfo.instance(this);
			if (!user.isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			String name = etName.getText().toString().trim();
			String age = etAge.getText().toString().trim();
			String phone = etPhone.getText().toString().trim();
			// Fields are trimmed first, so input of only spaces counts as blank.
			if (StringUtil.isEmpty(name) || StringUtil.isEmpty(age) || StringUtil.isEmpty(phone)) {
				ToastUtil.makeShortText(this, "请填写完整的报名信息");
				return;
			}
			showWaitDialog();
			HttpMethod.homePageApply(user.getId(), user.getToken(), id, name, age, phone, this, UrlConfig.HOMEPAGE_APPLY_CODE);
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Responses for other request codes are left to the base class.
		if (resultCode == UrlConfig.HOMEPAGE_APPLY_CODE) {
			dismissDialog();
			Bundle bundle = ParserFactory.parseBase(responseInfo);
			// A state of 1 means success; any other state shows the server's message and keeps the
			// form open for another try.
			if (bundle.getInt("state") == 1) {
				ToastUtil.makeShortText(this, "报名成功");
				// Posted sticky, so a subscriber that registers later still gets the event.
				EventBus.getDefault().postSticky("已报名", "tag_activity_applied");
				finish();
			} else {
				ToastUtil.makeShortText(this, bundle.getString("message"));
			}
		}
	}

	@Override
	public void onFailureHttp(HttpException error, String msg) {
		super.onFailureHttp(error, msg);
		dismissDialog();
		ToastUtil.makeShortText(this, msg);
	}
}
