/*
 * Lets the user send free-text feedback: the title bar's right-hand "提交" text triggers onClick,
 * which checks the input and sends it with the stored user id and token, and onSuccessHttp closes
 * the screen once the server reports success.
 */
package com.obbero.concertperformer.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.ToastUtil;

/**
 * 意见反馈
 *
 */
public class OpinionFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private TextView feedback;//反馈内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_opinion_feedback);
		// The last argument labels the right-hand title text that serves as the submit button.
		initTitle(true, true, false, false, true, R.drawable.icon_back, "意见反馈", -1, "", "提交");
		registBack();
		
		findViewById(R.id.right_tv).setOnClickListener(this);
		
		feedback = (TextView) findViewById(R.id.et_input_feedback);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv://提交
			// Trimming means input made only of spaces is rejected as empty.
			String content = feedback.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				ToastUtil.makeShortText(this, "请输入要反馈的内容");
			}else{
				HttpMethod.centerFeedback(UserInfo.instance(this).getId(),UserInfo.instance(this).getToken(), content, this, UrlConfig.CENTER_FEEDBACK_CODE);
			}
			break;
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		switch (resultCode) {
		case UrlConfig.CENTER_FEEDBACK_CODE://反馈
			Bundle bundle = ParserFactory.parseBase(responseInfo);
			// A reply without state is ignored; a state other than 1 only logs the message, so the
			// user sees no toast and the screen stays open for another try.
			if(bundle.containsKey("state")){
				if(bundle.getInt("state") == 1){
					ToastUtil.makeShortText(this, "感谢您的反馈,我们会尽快处理");
					finish();
				}else{
					LogUtil.e(bundle.getString("message"));
				}
			}
			break;

		default:
			break;
		}
	}

	
	
}
