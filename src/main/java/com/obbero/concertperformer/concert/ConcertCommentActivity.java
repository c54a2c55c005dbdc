/*
 * Lets the user post a message on the item whose id arrives in the conId extra, or a reply to
 * another user's message. The replied-to user's id and name also come from the intent. A tap on
 * the send button posts non-empty text, and the screen closes once the server reports success.
 */
package com.obbero.concertperformer.concert;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

/**
 * 
 *
 * 音乐会评论
 *
 */
public class ConcertCommentActivity extends BaseActivity implements View.OnClickListener {
	private String conId;
	private String userId;
	private Button btn_comment;
	private EditText et_context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_concert_comment);
		initView();
		initData();
	}
	private void initData() {
	
	}
	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_back, "留言", -1, "", "");
		registBack();
		
		conId = getIntent().getStringExtra("conId");
		// userId is the person being replied to, not the poster. The poster's own id and token
		// come from UserInfo when the message is sent.
		userId = getIntent().getStringExtra("userId");
		et_context=(EditText) findViewById(R.id.et_context);
		String from_name = getIntent().getStringExtra("from_name");
		// A non-empty userId makes this a reply, shown by a hint that names from_name; otherwise
		// the layout's own hint stays.
		if(!StringUtil.isEmpty(userId)){
			et_context.setHint("请输入回复 "+from_name+" 留言");
		}
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(this);
		
	}
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// 790 matches the request code given to commentVideo below.
		if (resultCode == UrlConfig.ODEUM_COMMENTVIDEO_CODE) {
			Bundle bundle = ParserFactory.parserVideoCommet(responseInfo);
			if (bundle.getInt("state") == 1) {
				ToastUtil.makeShortText(this, "评价成功");
				// On success the screen closes and returns to the previous one. On failure it
				// stays open with the text kept, and the server's message is shown.
				finish();
			} else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(this, msg);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment:
			String content = et_context.getText().toString();
			// Empty text is rejected before any request is made, so only non-empty messages reach
			// commentVideo.
			if(TextUtils.isEmpty(content)){
				ToastUtil.makeLongText(this, "请输入留言内容");
				break;
			}else{
				UserInfo user=UserInfo.instance(this);
				// conId and userId are passed exactly as received, so userId is null or empty when
				// the message is not a reply.
				HttpMethod.commentVideo(content,user.getId(),user.getToken() ,userId, conId, this, UrlConfig.ODEUM_COMMENTVIDEO_CODE);	
			}
			break;

		default:
			break;
		}

	}
}
