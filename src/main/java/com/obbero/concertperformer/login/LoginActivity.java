/*
 * Runs the login screen: the confirm button checks that the account and password are not blank and
 * sends them through HttpMethod.doLogin, and the answer comes back in onSuccessHttp tagged with
 * UrlConfig.DOLOGIN_CODE. A successful reply fills the shared UserInfo object and saves it, and
 * records the avatar for that account in the "review_logo" store. It then starts the chat login
 * through loginHx, registers a push alias, and closes the screen. While the user types an account,
 * the stored avatar for that exact text is shown. init must run before initListener, because the
 * listeners are attached to views that init looks up.
 */
package com.obbero.concertperformer.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.util.LogUtils;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.dao.CPApplication;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.SpUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.RoundImageView;
import com.obbero.concertperformer.view.dialog.CustomDialog;
import com.umeng.message.PushAgent;

import org.json.JSONException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_account;
	private EditText et_psw;
	private Button btn_confirm;
	private TextView tv_forgetpsw;
	private LinearLayout ll_account, ll_psw;
	private RoundImageView iv_head;
	/**
	 * Maps an account string to the avatar value saved at its last successful login; it is written
	 * in onSuccessHttp and read in reviewLogo.
	 */
	private SpUtil sp;
	private CustomDialog exitDialog;
	// 获取到push的实例
	private PushAgent mPushAgent;
	// 友盟推送
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		String aliasType;

		public AddAliasTask(String aliasString, String aliasTypeString) {
			alias = aliasString;
			aliasType = aliasTypeString;
		}

		/**
		 * Any exception from addAlias is printed and turned into false, so onPostExecute logs only
		 * on a real success. mPushAgent must be assigned before execute() is called.
		 */
		protected Boolean doInBackground(Void... params) {
			try {
				return mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		protected void onPostExecute(Boolean result) {
			if (Boolean.TRUE.equals(result))
				Log.i("umeng", "alias was set successfully.");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		initTitle(true, true, false, false, true, R.drawable.icon_back, "登录",
				-1, "", "注册");
		init();
		initListener();
	}

	/**
	 * Fires on every edit with the whole current text, so typing "abc" looks up "a", then "ab",
	 * then "abc".
	 */
	private TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			reviewLogo(s.toString());
		}

	};

	/**
	 * 查看以前登录的头像
	 */
	private void reviewLogo(String account) {
		// An empty account leaves whatever avatar is already showing instead of resetting it.
		if (!TextUtils.isEmpty(account)) {
			String reviewLogo = sp.getString(account);
			if (TextUtils.isEmpty(reviewLogo)) {
				iv_head.setImageResource(R.drawable.icon_head_default);
			} else {
				BitmapUtil.displayHeader(ctx, iv_head, reviewLogo);
			}
		}
	}

	private void init() {
		// sp has to exist before the watcher is attached two lines below, because the watcher
		// reads it on the first keystroke.
		sp = SpUtil.init(ctx, "review_logo", MODE_APPEND);
		et_account = (EditText) findViewById(R.id.et_account);
		et_account.addTextChangedListener(watcher);
		et_psw = (EditText) findViewById(R.id.et_psw);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv_forgetpsw = (TextView) findViewById(R.id.tv_forgetpsw);
		ll_account = (LinearLayout) findViewById(R.id.ll_account);
		ll_psw = (LinearLayout) findViewById(R.id.ll_psw);
		iv_head = (RoundImageView) findViewById(R.id.iv_headpic);
		((TextView) findViewById(R.id.right_tv)).setOnClickListener(this);
	}

	private void initListener() {
		// left_iv comes from BaseActivity and is set up by initTitle in onCreate.
		left_iv.setOnClickListener(this);
		ll_account.setOnClickListener(this);
		ll_psw.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		tv_forgetpsw.setOnClickListener(this);
		iv_head.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:

			finish();
			break;
		case R.id.right_tv:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_confirm:

			// Input is trimmed, so an entry of only spaces counts as empty; setError marks the
			// field and break stops before any request is sent.
			String account = et_account.getText().toString().trim();
			if (TextUtils.isEmpty(account)) {
				et_account.setError("账号不能为空");
				break;
			}
			String psw = et_psw.getText().toString().trim();
			if (TextUtils.isEmpty(psw)) {
				et_psw.setError("密码不能为空");
				break;
			}
			// The reply arrives later in onSuccessHttp, and the request code is how it is routed
			// there.
			HttpMethod.doLogin(account, psw, this, UrlConfig.DOLOGIN_CODE);

			break;
		case R.id.tv_forgetpsw:
			Intent intent1 = new Intent(this, ForgetPswActivity.class);
			startActivity(intent1);

			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		switch (resultCode) {
		// 登录
		case UrlConfig.DOLOGIN_CODE:
			try {
				Bundle bundle = ParserFactory.parserLogin(responseInfo);
				// If the parsed bundle has no "state" key, the user sees nothing at all.
				if (bundle.containsKey("state")) {
					int state = bundle.getInt("state");
					// Only state 1 means success; any other state shows the server's "message" in
					// a long toast.
					if (state == 1) {

						ToastUtil.makeShortText(this, "登录成功");
						UserInfo userInfo = UserInfo.instance(this);
						String user_id = bundle.getString("user_id");
						String accounts = bundle.getString("accounts");
						String token = bundle.getString("token");
						String name = bundle.getString("name");
						String instrument = bundle.getString("instrument");
						String gender = bundle.getString("gender");
						String identity = bundle.getString("identity");
						String longitude = bundle.getString("longitude");
						String latitude = bundle.getString("latitude");
						String province = bundle.getString("province");
						String city = bundle.getString("city");
						String num = bundle.getString("num");
						String hx_uuid = bundle.getString("hx_uuid");
						String hx_id = bundle.getString("hx_id");
						String logo = bundle.getString("logo");
						String isopen = bundle.getString("isopen");
						String certification = bundle.getString("certification");
						String vipclass = bundle.getString("vipclass");
						String isvip = bundle.getString("isvip");
						String vipday = bundle.getString("vipday");
						// An empty instrument is stored as "0".
						if (StringUtil.isEmpty(instrument)) {
							instrument = "0";
							userInfo.setInstrument(instrument);
						} else {
							userInfo.setInstrument(instrument);
						}
						userInfo.setAccount(accounts);
						userInfo.setId(user_id);
						userInfo.setToken(token);
						userInfo.setNickname(name);
						userInfo.setGender(gender);
						userInfo.setIdentity(Identity.getInstance(identity));
						userInfo.setLng(longitude);
						userInfo.setLat(latitude);
						userInfo.setProvince(province);
						userInfo.setCity(city);
						userInfo.setNum(num);
						userInfo.setHx_id(hx_id);
						userInfo.setHx_uuid(hx_uuid);
						userInfo.setLogo(logo);
						// The flag is inverted: "1" makes the location not public, and any other
						// value, for example "0", makes it public.
						userInfo.setPublicLocation(!isopen.equals("1"));
						userInfo.setCertification(certification);
						userInfo.setVipclass(vipclass);
						userInfo.setIsvip(isvip);
						userInfo.setVipday(vipday);
						// Saving comes after every setter so that the full profile is persisted;
						// the avatar entry below reads the logo back from userInfo.
						UserInfo.save(this);
						sp.put(accounts, userInfo.getLogo());
						// Chat login is asynchronous and uses hx_id with a fixed password; the
						// screen finishes right after, and the callback uses the activity only to
						// post work to the UI thread.
						loginHx(this, hx_id, "123456");
						// 获取到umeng的实例
						mPushAgent = PushAgent.getInstance(ctx);
						// The alias is the saved user id, with the alias type "own_user".
						new AddAliasTask(UserInfo.instance(ctx).getId(),
								"own_user").execute();
						finish();
						break;
					} else {
						ToastUtil.makeLongText(this,
								bundle.getString("message"));
					}

				}
			} catch (JSONException e) {
				// A parse failure is only printed; the user gets no message.
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 环信登录（登录和注册后）
	 * 
	 * @param activity
	 * @param currentUsername
	 * @param currentPassword
	 */
	static void loginHx(final Activity activity, String currentUsername, String currentPassword) {
		// Credentials are stored in CPApplication only after the chat server accepts them. UI work
		// from the callbacks is posted with runOnUiThread.
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {

						CPApplication.getInstance().setUserName(
								currentUsername);
						CPApplication.getInstance().setPassword(
								currentPassword);

						// If loading fails, the chat session is logged out and the method returns,
						// so the nickname update is skipped.
						try {
							// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance()
									.loadAllConversations();
						} catch (Exception e) {
							e.printStackTrace();
							// 加载群聊或会话失败，登出环信
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CPApplication.getInstance().logout(null);
									LogUtils.e("环信登录失败");
								}
							});
							return;
						}
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										UserInfo.instance(activity)
												.getNickname());
						// A failed nickname update is only logged and does not undo the login.
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}

					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						// A chat login error is only logged; the app login already done above
						// stays in place.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LogUtils.e("环信登录失败" + message);
							}
						});
					}
				});
	}

}
