/*
 * Lets the user answer a PK challenge by pairing the challenger's video with one of their own and
 * sending both to the server. onCreate reads userId, conId and pkId from the launching intent and
 * requests the challenge page, whose response fills the initiator side and sets videoId and toId.
 * Tapping the add area first queries restrictions; that answer decides whether the picker offers
 * online recording or only choosing from the user's works. A chosen video arrives through
 * onActivityResult or the sticky "tag_activity_add_concert" event, and both set voiceId and load
 * the second player. The confirm text sends videoId, voiceId, toId and the message, and success
 * opens NowPkActivity with the returned pk_id.
 */
package com.obbero.concertperformer.concert;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.video.FFmpegRecorderActivity;
import com.obbero.concertperformer.view.ActionSheetDialog;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StartPkActivity extends BaseActivity implements
		View.OnClickListener{
	
	private ImageView iv_addconcert,iv_to_logo;
	private RelativeLayout layout_add_concert;
	
	private EditText et_message;
	private VideoView videoview;
	private String userId;
	/**
	 * Id of the initiator's video, taken from "video_id" in the page response and sent as the
	 * first video id when starting the PK.
	 */
	private String videoId;
	
	/**
	 * Opponent id from "to_id" in the page response; it stays null until that response succeeds
	 * with state 1.
	 */
	private String toId;
	private String pkId;
	
	/**
	 * Concert id from the launching intent, passed to the page request.
	 */
	private String conId;
	
	private TextView tv_addconcert;
	private ImageView iv_video;
	
	private TextView tv_to_ticket;
	private TextView tv_to_name;
	private TextView tv_ticket_num;
	private TextView tv_user_name;
	private ImageView iv_user_logo;
	
	private ImageView iv_video_logo;
	/**
	 * Id of the video chosen to answer with; confirm refuses to send while it is null or empty.
	 */
	private String voiceId;
	private ImageView play_btn;
	private VideoView videoView2;
	private String videoUrl;
	private String videoLogo;
	private ImageView iv_video_logo_2;
	private ImageView play_btn_2;
	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_start_pk);
		initView();
		initData();

	}

	private void initData() {

	}

	private void initView() {
		userId=getIntent().getStringExtra("userId");
		conId=getIntent().getStringExtra("conId");
		pkId=getIntent().getStringExtra("pkId");
		
		// The right-hand title text "确定" acts as the confirm button, wired to this listener just
		// below.
		initTitle(true, true, false, false, true, R.drawable.icon_back, "应战", R.drawable.icon_search, "", "确定");
		registBack();
		findViewById(R.id.right_tv).setOnClickListener(this);
		
		layout_add_concert=(RelativeLayout) findViewById(R.id.layout_add_concert);
		et_message=(EditText) findViewById(R.id.et_message);
		tv_addconcert=(TextView) findViewById(R.id.tv_addconcert);
		iv_addconcert=(ImageView) findViewById(R.id.iv_addconcert);
		iv_video=(ImageView) findViewById(R.id.iv_video);
		tv_to_ticket=(TextView) findViewById(R.id.tv_to_ticket);
		tv_to_name=(TextView) findViewById(R.id.tv_to_name);
		iv_to_logo=(ImageView) findViewById(R.id.iv_to_logo);
		tv_ticket_num=(TextView) findViewById(R.id.tv_ticket_num);
		tv_user_name=(TextView) findViewById(R.id.tv_user_name);
		iv_user_logo=(ImageView) findViewById(R.id.iv_user_logo);
		iv_video_logo=(ImageView) findViewById(R.id.iv_video_logo);
		play_btn=(ImageView) findViewById(R.id.play_btn);
		play_btn.setOnClickListener(this);
		
		layout_add_concert.setOnClickListener(this);
		videoview=(VideoView) findViewById(R.id.videoView1);
		// Each VideoView gets its own MediaController, so the two videos are played and controlled
		// separately.
		videoview.setMediaController(new MediaController(StartPkActivity.this));
		videoview.requestFocus();
		videoView2=(VideoView) findViewById(R.id.videoView2);
		videoView2.setMediaController(new MediaController(StartPkActivity.this));
		videoView2.requestFocus();
		iv_video_logo_2=(ImageView) findViewById(R.id.iv_video_logo_2);
		play_btn_2=(ImageView) findViewById(R.id.play_btn_2);
		play_btn_2.setOnClickListener(this);
		
		UserInfo user = UserInfo.instance(this);
		// The reply comes back through onSuccessHttp under ODEUM_STARTPKPAGE_CODE, which is where
		// the initiator's video and names are filled in.
		HttpMethod.startPkPage(user.getId(), user.getToken(), userId, conId, this, UrlConfig.ODEUM_STARTPKPAGE_CODE);
		
	}

	/**
	 * Serves three requests, told apart by resultCode, and each request has its own parser; a
	 * state other than 1 on the page request leaves the screen empty without a message.
	 */
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		Bundle bundle;
		if (resultCode == UrlConfig.ODEUM_STARTPKPAGE_CODE) {
			bundle = ParserFactory.parserStartPkPage(responseInfo);
			if (bundle.getInt("state") == 1) {
				String user_name = bundle.getString("user_name");
				String user_logo =bundle.getString("user_logo");
				videoId=bundle.getString("video_id");
				String video_url = bundle.getString("video_url");
				String to_logo=bundle.getString("to_logo");
				String to_name=bundle.getString("to_name");
				String url_logo=bundle.getString("video_url_logo");
				String user_identity=bundle.getString("user_identity");
				toId=bundle.getString("to_id");
				Uri uri = Uri.parse(video_url);
				videoview.setVideoURI(uri);
				tv_user_name.setText(user_name+"（发起人）");
				// Both vote counts start at "0" on this screen rather than coming from the
				// response.
				tv_ticket_num.setText("0");
				tv_to_name.setText(to_name+"（挑战者）");
				tv_to_ticket.setText("0");
				BitmapUtil.displayHeader(StartPkActivity.this, iv_to_logo, to_logo);
				BitmapUtil.displayHeader(StartPkActivity.this, iv_user_logo, user_logo);
				BitmapUtil.displayHeader(StartPkActivity.this, iv_video_logo, url_logo);
				AvatarTogoUtils.togo(StartPkActivity.this, iv_user_logo, userId, user_identity);
			}
		}
		
		if (resultCode == UrlConfig.ODEUM_STARTPK_CODE) {
			bundle = ParserFactory.parserStartPk(responseInfo);
			if (bundle.getInt("state") == 1) {
				String pk_id=bundle.getString("pk_id");
				ToastUtil.makeLongText(StartPkActivity.this, "PK成功");
				Intent intent=new Intent(StartPkActivity.this,NowPkActivity.class);
				intent.putExtra("pk_id", pk_id);
				startActivity(intent);
			}else {
				String msg=bundle.getString("message");
				ToastUtil.makeLongText(StartPkActivity.this, msg);
			}
		}
		
		
		// Reply to the restriction check made when the add area is tapped: state 1 offers online
		// recording and choosing from own works, and any other state offers only own works and
		// shows the server message.
		if (resultCode == UrlConfig.ODEUM_RESTRICTIONS_CODE) {
			bundle = ParserFactory.parseBase(responseInfo);
			if (bundle.getInt("state") == 1) {
				showPKVideo(true);
			}else {
				showPKVideo(false);
				String msg=bundle.getString("message");
				ToastUtil.makeLongText(StartPkActivity.this, msg);
			}
		}
		
	}
	
	private void showPKVideo(boolean isOnline) {
		if(isOnline){
		new ActionSheetDialog(StartPkActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
		.addSheetItem("在线录制", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// Started without a request code, so onActivityResult is not called for this
				// screen; only the "ispk" and "action" extras mark it as a PK upload.
				Intent intent = new Intent(StartPkActivity.this, FFmpegRecorderActivity.class);
				intent.putExtra("action", "uploadVideo");
				intent.putExtra("ispk", "isPK");
				startActivity(intent);
			}

		}).addSheetItem("从我的作品选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				Intent intent = new Intent(StartPkActivity.this, MyConcertActivity.class);
				// Request code 1 is not checked in onActivityResult, which accepts any returned
				// data.
				startActivityForResult(intent, 1);
			}
		})
		.show();
		}else {
			new ActionSheetDialog(StartPkActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
			.addSheetItem("从我的作品选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					Intent intent = new Intent(StartPkActivity.this, MyConcertActivity.class);
					startActivityForResult(intent, 1);
				}
			}).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_battle:
			Intent intent=new Intent(this,NowPkActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_add_concert:
			UserInfo user = UserInfo.instance(this);
			HttpMethod.restrictions(user.getId(), user.getToken(), this, UrlConfig.ODEUM_RESTRICTIONS_CODE);
			break;
		case R.id.play_btn:
			videoview.start();
			play_btn.setVisibility(View.GONE);
			iv_video_logo.setVisibility(View.GONE);
			break;
		case R.id.play_btn_2:
			videoView2.start();
			play_btn_2.setVisibility(View.GONE);
			iv_video_logo_2.setVisibility(View.GONE);
			break;
		case R.id.right_tv:
			UserInfo u = UserInfo.instance(this);
			// An empty message is sent as "" so the request always carries text.
			String message = et_message.getText().toString();
			if (TextUtils.isEmpty(message)) {
				message = "";
			}
			// Without a chosen video the request is not sent and the user is asked to add one.
			if (TextUtils.isEmpty(voiceId)) {
				ToastUtil.makeLongText(StartPkActivity.this, "请添加视频");
				return;
			}
			HttpMethod.odeumStartPk(u.getId(), u.getToken(), videoId, voiceId, toId, message, this, UrlConfig.ODEUM_STARTPK_CODE);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Sticky event carrying a chosen video as "video_id", "video" and "video_logo"; it updates the
	 * second player the same way onActivityResult does.
	 */
	@Subscriber(tag = "tag_activity_add_concert")
	private void onApply(HashMap<String, String> map){
		if(map != null){
			voiceId=map.get("video_id");
			videoUrl=map.get("video");
			videoLogo=map.get("video_logo");
			Uri uri = Uri.parse(videoUrl);
			videoView2.setVideoURI(uri);
			BitmapUtil.displayHeader(StartPkActivity.this, iv_video_logo_2, videoLogo);
			iv_video_logo_2.setVisibility(View.VISIBLE);
			tv_addconcert.setVisibility(View.GONE);
			iv_video.setVisibility(View.VISIBLE);
			play_btn_2.setVisibility(View.VISIBLE);
			// An empty BitmapDrawable clears the add icon's background once a video is in place.
			iv_addconcert.setBackgroundDrawable(new BitmapDrawable());
			
			// Removing the sticky event after handling keeps the same video from being delivered
			// again later.
			EventBus.getDefault().removeStickyEvent(map.getClass(), "tag_activity_add_concert");
		}
	}
	

	/**
	 * Any non-null result data is taken as a chosen video, whatever the request or result code;
	 * the id is read from "voice_id" here but from "video_id" in onApply.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult");
		if (data != null) {
			voiceId=data.getStringExtra("voice_id");
			videoUrl=data.getStringExtra("video");
			String video_logo=data.getStringExtra("video_logo");
			Uri uri = Uri.parse(videoUrl);
			videoView2.setVideoURI(uri);
			BitmapUtil.displayHeader(StartPkActivity.this, iv_video_logo_2, video_logo);
			iv_video_logo_2.setVisibility(View.VISIBLE);
			play_btn_2.setVisibility(View.VISIBLE);
			tv_addconcert.setVisibility(View.GONE);
			iv_video.setVisibility(View.VISIBLE);
			iv_addconcert.setBackgroundDrawable(new BitmapDrawable());
		}
	}

}
