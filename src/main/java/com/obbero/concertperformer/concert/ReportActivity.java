/*
 * Lets the user report a concert by choosing one of five reasons and submitting it. The checkboxes
 * act as a single choice: each change runs Xuan, which turns every box off, re-applies the clicked
 * box's state and sets content to that reason's label. The "other" reason instead takes its text
 * from the input field at submit time. The submit button validates the choice, then sends the
 * reason with the user's id, token and the "conId" extra. A reply with state 1 closes the screen.
 */
package com.obbero.concertperformer.concert;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 描述：举报
 *
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ArrayList<String> arrayList = new ArrayList<String>();

	private CheckBox cb_seqing;
	private CheckBox cb_saorao;
	private CheckBox cb_mingan;
	private CheckBox cb_daoyong;
	private CheckBox cb_qita;
	private EditText et_content;
	private String user_id;
	private String token;
	private String id;
	/**
	 * Holds the label of the chosen preset reason, or the typed text when the reason is "other".
	 * It is cleared whenever the selection changes.
	 */
	private String content = ""; // 内容
	private String report;

	/**
	 * Each flag mirrors its checkbox and is updated in onCheckedChanged, including when Xuan turns
	 * that box off.
	 */
	private boolean seqing; // 色情低俗
	private boolean saorao; // 广告骚扰
	private boolean mingan; // 政治敏感
	private boolean daoyong; // 盗用其他原因
	private boolean qita; // 其他原因

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_report);
		initTitle(false, true, false, true, true, -1, "举报", -1, "取消", "提交");
		initView();
		initData();
		initListener();
	}

	private void initView() {
		registBack();
		cb_seqing = (CheckBox) findViewById(R.id.cb_seqing);
		cb_saorao = (CheckBox) findViewById(R.id.cb_saorao);
		cb_mingan = (CheckBox) findViewById(R.id.cb_mingan);
		cb_daoyong = (CheckBox) findViewById(R.id.cb_daoyong);
		cb_qita = (CheckBox) findViewById(R.id.cb_qita);
		et_content = (EditText) findViewById(R.id.et_content);

	}

	private void initData() {
		UserInfo userInfo = UserInfo.instance(ReportActivity.this);
		user_id = userInfo.getId();
		token = userInfo.getToken();
		// The "conId" extra identifies the concert being reported.
		id = getIntent().getStringExtra("conId");

	}

	private void initListener() {
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);

		cb_seqing.setOnCheckedChangeListener(this);
		cb_saorao.setOnCheckedChangeListener(this);
		cb_mingan.setOnCheckedChangeListener(this);
		cb_daoyong.setOnCheckedChangeListener(this);
		cb_qita.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_tv:
			finish();
			break;

		case R.id.right_tv:

			// 判断是否选择举报原因
			if (!seqing && !saorao && !mingan && !qita && !daoyong) {
				ToastUtil.makeShortText(this, "请选择举报的原因");
			} else if (StringUtil.isEmpty(content) && !qita) {
				ToastUtil.makeShortText(this, "请选择举报的原因");
			} else {
				if (qita) {
					// For "other", the typed text replaces content, and an empty field stops the
					// submit with a prompt.
					content = et_content.getText().toString();
					if (StringUtil.isEmpty(content)) {
						ToastUtil.makeShortText(this, "请输入其他举报");
						return;
					}
				}
				HttpMethod.ReportPage(user_id, token, id, content, this, UrlConfig.REPORT_CODE);

			}
			break;

		default:
			break;
		}
	}

	public void Xuan(CheckBox cb, boolean checked, String reason) {

		// Turning the other boxes off fires onCheckedChanged for each box that was on, which
		// clears its flag, so only the clicked reason stays selected. Unchecking a box leaves
		// content empty.
		content = "";
		cb_seqing.setChecked(false);
		cb_saorao.setChecked(false);
		cb_mingan.setChecked(false);
		cb_daoyong.setChecked(false);
		cb_qita.setChecked(false);
		cb.setChecked(checked);

		if ("seqing".equals(reason) && checked == true) {
			content = "色情低俗";

		} else if ("saorao".equals(reason) && checked == true) {
			content = "广告骚扰";
		} else if ("mingan".equals(reason) && checked == true) {
			content = "政治敏感";

		} else if ("daoyong".equals(reason) && checked == true) {
			content = "盗用其他原因";

		} else if ("qita".equals(reason) && checked == true) {
			// "Other" has no fixed label; its text comes from the input field when submitting.
			content = "";

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_seqing:
			seqing = isChecked;
			Xuan(cb_seqing, seqing, "seqing");

			break;
		case R.id.cb_saorao:
			saorao = isChecked;
			Xuan(cb_saorao, saorao, "saorao");

			break;
		case R.id.cb_mingan:
			mingan = isChecked;
			Xuan(cb_mingan, mingan, "mingan");
			break;

		case R.id.cb_daoyong:
			daoyong = isChecked;
			Xuan(cb_daoyong, daoyong, "daoyong");
			break;

		case R.id.cb_qita:
			qita = isChecked;
			Xuan(cb_qita, qita, "qita");
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		switch (resultCode) {
		case UrlConfig.REPORT_CODE:
			try {
				Bundle bundle = ParserFactory.parserReportPage(responseInfo);
				// A reply without a state shows nothing. A state other than 1 shows the server
				// message and keeps the screen open. A parse failure is only logged.
				if (bundle.containsKey("state")) {
					int state = bundle.getInt("state");
					if (state == 1) {
						ToastUtil.makeShortText(this, "投诉成功");
						finish();
					} else {
						ToastUtil.makeLongText(this, bundle.getString("message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}
	}
}
