/*
 * Collects a title, description, instrument selection and PK choice for an already uploaded video,
 * and submits them to the server. Intent extras supply the cover image, the playable URL, the
 * video id and the "ispk" action. The cover sits over a VideoView until play is tapped.
 * Instruments come back from ChooseInstrumentActivity through onActivityResult and are kept as
 * comma-joined ids in instrument. The confirm button sends these ids together with isPk under
 * request code 786. A successful reply closes the screen, first posting a sticky EventBus map when
 * the screen was opened to start a PK.
 */
package com.obbero.concertperformer.concert;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.home.ChooseInstrumentActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.util.ImageOperate;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.SlipButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 描述：完善信息
 *
 */
public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener, SlipButton.OnChangedListener,
		MediaPlayer.OnCompletionListener {

	private ImageView iv_video_logo;
	private VideoView videoview;
	private ImageView play_btn;

	private SlipButton sb_ispk; // pk开关
	private EditText et_name;
	private EditText et_context;
	private TextView tv_instrument; // 乐器
	private RelativeLayout layout_pk;
	private String imagePath;
	private String videoUrl;
	/**
	 * Holds the "ispk" extra. The value "isPK" marks a PK launch, which hides the PK row and
	 * changes what a successful submit does.
	 */
	private String action;
	private String video_id;
	/**
	 * video and video_logo are only passed on, inside the sticky event posted after a successful
	 * PK submit.
	 */
	private String video;
	private String video_logo;
	private String isPk = "1"; // 1代表是 2代表否 默认为1

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_perfect_info);
		initView();
		initData();
	}

	private void initView() {
		imagePath = getIntent().getStringExtra("imagePath");
		videoUrl = getIntent().getStringExtra("videoUrl");

		action = getIntent().getStringExtra("ispk");
		video_id = getIntent().getStringExtra("video_id");
		video = getIntent().getStringExtra("video");
		video_logo = getIntent().getStringExtra("video_logo");

		// The right title text is the confirm button that triggers the submit.
		initTitle(true, true, false, false, true, R.drawable.icon_back, "完善信息", -1, "", "确定");
		findViewById(R.id.right_tv).setOnClickListener(this);
		registBack();

		iv_video_logo = (ImageView) findViewById(R.id.iv_video_logo);
		play_btn = (ImageView) findViewById(R.id.play_btn);
		play_btn.setOnClickListener(this);
		videoview = (VideoView) findViewById(R.id.videoView1);
		videoview.setMediaController(new MediaController(this));
		videoview.requestFocus();
		videoview.setOnCompletionListener(this);
		Uri uri = Uri.parse(videoUrl);
		videoview.setVideoURI(uri);

		ImageOperate.setImageSrc(iv_video_logo, imagePath);

		et_context = (EditText) findViewById(R.id.et_context);
		layout_pk = (RelativeLayout) findViewById(R.id.layout_pk);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_instrument = (TextView) findViewById(R.id.tv_instrument);
		sb_ispk = (SlipButton) findViewById(R.id.sb_ispk);

		sb_ispk.SetOnChangedListener(this);
		// The switch starts on, which agrees with the default isPk of "1".
		sb_ispk.setCheck(true);
		// 如果点击发起pk 不显示是否开启pk布局
		if (action != null && action.equals("isPK")) {
			layout_pk.setVisibility(View.GONE);
		}

		else {
			// Outside a PK launch, teacher accounts never see the PK row and are always submitted
			// with isPk "2".
			UserInfo userinfo=UserInfo.instance(this);
			if (userinfo.getIdentity()==Identity.TCH) 
			{
				layout_pk.setVisibility(View.GONE);
				isPk="2";
			}
		}
		tv_instrument.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_instrument:
			Intent intent = new Intent(this, ChooseInstrumentActivity.class);
			startActivityForResult(intent, 1);
			break;

		case R.id.play_btn:
			// Starting playback hides the play button and cover; onCompletion shows them again so
			// the video can be replayed.
			videoview.start();
			play_btn.setVisibility(View.GONE);
			iv_video_logo.setVisibility(View.GONE);
			break;

		case R.id.right_tv:
			UserInfo userinfo = UserInfo.instance(this);
			// Name and description are read when the button is tapped, so edits made after a
			// failed submit are picked up by the next tap.
			String video_name = et_name.getText().toString();
			String video_context = et_context.getText().toString();
			
			// The request code 786 is the value onSuccessHttp checks to recognise this reply.
			HttpMethod.odeumPerfectInfo(userinfo.getId(), userinfo.getToken(), video_id, video_name, instrument, "", isPk,
					video_context, this, 786);
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		if (resultCode == 786) {
			Bundle bundle = ParserFactory.parserPerfectInfo(responseInfo);
			// A state of 1 means the save succeeded. Any other state shows the server message and
			// keeps the screen open for another try.
			if (bundle.getInt("state") == 1) {
				// 如果是发起pk操作的话 提示继续发起PK 否则提示发布成功
				if (action != null && action.equals("isPK")) {
					// 发布成功 则返回到添加
					String videoId = bundle.getString("id");
					// The new id from the reply is bundled with the video and cover extras.
					// postSticky keeps the map for a subscriber to tag_activity_add_concert that
					// registers after this screen finishes.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("video_id", videoId);
					map.put("video", video);
					map.put("video_logo", video_logo);
					ToastUtil.makeLongText(this, "请按确定开始pk");
					EventBus.getDefault().postSticky(map, "tag_activity_add_concert");
					finish();
				} else {
					ToastUtil.makeLongText(this, "发布成功");
					finish();
				}

			} else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(this, msg);
			}
		}
	}

	private String instrument;
	private String uname;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Both strings are reset so that each selection replaces the previous one instead
				// of adding to it.
				instrument = "";
				uname = "";
				ArrayList<InstrumentCategoryBean> selectors = (ArrayList<InstrumentCategoryBean>) data.getSerializableExtra("list");
				// Every selected instrument across all categories is joined, and only the very
				// first one gets no leading separator. For example, categories [[A id 3, B id 5],
				// [C id 9]] give uname "A B C" and instrument "3,5,9".
				for (int i = 0; i < selectors.size(); i++) {
					InstrumentCategoryBean categoryBean = selectors.get(i);
					ArrayList<InstrumentCategoryBean.InstrumentBean> beans = categoryBean.getBeans();
					for (int j = 0; j < beans.size(); j++) {
						InstrumentCategoryBean.InstrumentBean instrumentBean = beans.get(j);
						if (i == 0) {
							if (j == 0) {
								uname += instrumentBean.getName();
								instrument += instrumentBean.getId();
							} else {
								uname += " " + instrumentBean.getName();
								instrument += "," + instrumentBean.getId();
							}
						} else {
							if (j == 0) {
								uname += " " + instrumentBean.getName();
								instrument += "," + instrumentBean.getId();
							} else {
								uname += " " + instrumentBean.getName();
								instrument += "," + instrumentBean.getId();
							}
						}
					}
				}
				// Only the names are shown; the ids stay in instrument for the submit.
				tv_instrument.setText(uname);
				break;
			}
		}
	}

	// 判断PK开关
	@Override
	public void OnChanged(boolean CheckState) {
		// Maps the switch to the server's flag: "1" when on, "2" when off.
		if (CheckState) {
			isPk = "1";
		} else {
			isPk = "2";
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Showing the play button and cover again lets the user restart the finished video.
		play_btn.setVisibility(View.VISIBLE);
		iv_video_logo.setVisibility(View.VISIBLE);
	}
}
