/*
 * Resets a forgotten password in two server round trips: requesting a verification code for the
 * entered account, then sending the account, new password and code. Both replies arrive in
 * onSuccessHttp, told apart by the request code. A successful code request starts MyCount, which
 * disables the code button and shows a seconds countdown until it is re-enabled. A successful
 * reset returns to the login screen.
 */
package com.obbero.concertperformer.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import org.json.JSONException;

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_yanzhengma, btn_confirm;
	private MyCount mc;
	private EditText et_phone,et_yan,et_psw,et_newpwd;
	private String phone,code,pwd,newpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forgetpsw);
		initTitle(true, true, false, false, false, R.drawable.icon_back, "忘记密码", -1, "", "");
		initView();
		initData();
		initListener();
	}

	private void initView() {
		registBack();
		// Counts down 60 seconds in 1-second ticks.
		mc = new MyCount(60000, 1000);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yan = (EditText) findViewById(R.id.et_yan);
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		btn_yanzhengma = (Button) findViewById(R.id.btn_yanzhengma);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

	}

	private void initData() {
		

	}

	private void initListener() {
		btn_yanzhengma.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

	}

	/**
	 * Bound to btn_yanzhengma, so it must only start after initView has assigned the button.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_yanzhengma.setText("获取验证码");
			btn_yanzhengma.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds. For example, 59400 ms left becomes 59 and
			// displays as "59秒".
			btn_yanzhengma.setText(millisUntilFinished / 1000 + "秒");
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yanzhengma:
			phone = et_phone.getText().toString();
			// An empty account sends nothing and shows no message.
			if (StringUtil.isEmpty(phone)) {
			}else{
				// Type "2" is passed with the request, and the reply comes back under
				// SENDCODE_CODE.
				HttpMethod.sendCode(phone,"2",ForgetPswActivity.this, UrlConfig.SENDCODE_CODE);
			}
			break;
		case R.id.btn_confirm:
			phone = et_phone.getText().toString();
			code = et_yan.getText().toString();
			pwd = et_psw.getText().toString();
			newpwd = et_newpwd.getText().toString();
			// Checks run in this order and stop at the first failure, so only one message is shown
			// per press.
			if (StringUtil.isEmpty(phone)) {
				ToastUtil.makeShortText(ForgetPswActivity.this, "账号不能为空");
			} else if (!StringUtil.isPhoneNumber(phone) && !StringUtil.isEmail(phone)) {
				ToastUtil.makeShortText(ForgetPswActivity.this, "账号必须是手机号或者是邮箱");
			} else if (StringUtil.isEmpty(code)) {
				ToastUtil.makeShortText(ForgetPswActivity.this, "验证码不能为空");
			} else if (StringUtil.isEmpty(pwd)) {
				ToastUtil.makeShortText(ForgetPswActivity.this, "密码不能为空");
			} else if (StringUtil.isEmpty(newpwd)) {
				ToastUtil.makeShortText(ForgetPswActivity.this, "确认密码不能为空");
			}else if (!newpwd.equals(pwd)) {
				ToastUtil.makeShortText(ForgetPswActivity.this, "两次输入的密码不一致");
			}else {
				HttpMethod.ForgetPwd(phone, newpwd,code, ForgetPswActivity.this, UrlConfig.FORGETPWD_CODE);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		Bundle bundle;
		switch (resultCode) {
		case UrlConfig.FORGETPWD_CODE:
			try {
				bundle = ParserFactory.parserForgetPwd(responseInfo);
				// A reply without "state" is ignored.
				if (bundle.containsKey("state")) {
					int state = bundle.getInt("state");
					if (state == 1) {
						ToastUtil.makeShortText(ForgetPswActivity.this, "修改成功");
						Intent intent = new Intent(ForgetPswActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						ToastUtil.makeLongText(ForgetPswActivity.this, bundle.getString("message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case UrlConfig.SENDCODE_CODE:
			try {
				bundle = ParserFactory.parserSendCode(responseInfo);
				if (bundle.containsKey("state")) {
					int state = bundle.getInt("state");
					if (state == 1) {
						// Stores the returned code, but the reset request reads the code from
						// et_yan.
						code = bundle.getString("code");
						ToastUtil.makeLongText(ForgetPswActivity.this, "验证码已发送");
						mc.start();
						// Disabled only after a successful send; MyCount.onFinish enables it
						// again.
						btn_yanzhengma.setEnabled(false);
					} else {
						ToastUtil.makeLongText(ForgetPswActivity.this, bundle.getString("message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

}
