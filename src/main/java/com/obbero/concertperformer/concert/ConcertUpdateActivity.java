/*
 * Lets the user edit one of their uploaded performance videos, identified by the "video_id" extra.
 * On creation it requests the video's details, and the reply fills the name and description
 * fields, the instrument label, the thumbnail and the player source. The user can pick instruments
 * on another screen, toggle whether the work joins a PK, and play the video inline. The confirm
 * button then sends the name, instrument ids, PK flag and description in one update request. A
 * successful update posts two sticky EventBus events and closes the screen.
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
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.SlipButton;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 功能：
 * 修改作品信息
 */
public class ConcertUpdateActivity extends BaseActivity implements View.OnClickListener, SlipButton.OnChangedListener,
        MediaPlayer.OnCompletionListener {
    //视频显示
    private VideoView videoview;
    /**
     * The play button and thumbnail are hidden while the video plays and shown again by
     * onCompletion.
     */
    private ImageView iv_video_logo, play_btn;
    private EditText et_context, et_name;
    private RelativeLayout layout_pk;
    /**
     * Id of the video being edited, read from the launching intent and sent with both the details
     * request and the update request.
     */
    private String video_id;
    private UserInfo user;
    private SlipButton sb_ispk;
    //乐器分类
    private String instrument, isPk = "1";
    private TextView tv_instrument;
    /**
     * Space-separated instrument names built in onActivityResult and shown in tv_instrument.
     */
    private String uname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_concert_update);
        initView();
        initData();
    }

    //初始化基本信息
    private void initView() {
        video_id = getIntent().getStringExtra("video_id");
        // The title bar's right text acts as the confirm button; its view, right_tv, is wired to
        // onClick on the next line.
        initTitle(true, true, false, false, true, R.drawable.icon_back, "修改作品信息", -1, "", "确定");
        findViewById(R.id.right_tv).setOnClickListener(this);
        registBack();

        layout_pk = (RelativeLayout) findViewById(R.id.layout_pk);
        iv_video_logo = (ImageView) findViewById(R.id.iv_video_logo);
        play_btn = (ImageView) findViewById(R.id.play_btn);
        play_btn.setOnClickListener(this);
        videoview = (VideoView) findViewById(R.id.videoView1);
        videoview.setMediaController(new MediaController(this));
        videoview.setOnCompletionListener(this);
        videoview.requestFocus();
        et_context = (EditText) findViewById(R.id.et_context);
        layout_pk = (RelativeLayout) findViewById(R.id.layout_pk);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_instrument = (TextView) findViewById(R.id.tv_instrument);
        sb_ispk = (SlipButton) findViewById(R.id.sb_ispk);
        sb_ispk.SetOnChangedListener(this);
        sb_ispk.setCheck(true);
        tv_instrument.setOnClickListener(this);
        //根据不同的身份， 所显示的页面是不同的
        user = UserInfo.instance(this);
        // For teacher accounts the PK row is hidden, so the update sends whatever isPk holds, "1"
        // by default.
        if (user.getIdentity() == Identity.TCH) {//PK
            layout_pk.setVisibility(View.GONE);
        }
        // Requests the video details; the reply fills the form in onSuccessHttp under
        // ODEUM_VIDEOSHOW_CODE.
        HttpMethod.odeumVideoShow(user.getId(), user.getToken(), video_id, "1", this, UrlConfig.ODEUM_VIDEOSHOW_CODE);
    }

    private void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_instrument:
                Intent intent = new Intent(this, ChooseInstrumentActivity.class);
                // Request code 1 is the one onActivityResult handles to rebuild the instrument
                // selection.
                startActivityForResult(intent, 1);
                break;
            case R.id.play_btn://视频播放
                // 视频开始播放
                videoview.start();
                // Hiding the overlay reveals the playing video; onCompletion shows both views
                // again.
                play_btn.setVisibility(View.GONE);
                iv_video_logo.setVisibility(View.GONE);
                break;
            case R.id.right_tv://确定信息
                UserInfo userinfo = UserInfo.instance(this);
                String video_name = et_name.getText().toString();
                String video_context = et_context.getText().toString();
                // Sends the form as it stands, including whatever instrument ids were loaded or
                // picked last; the reply is handled under ODEUM_UPDATEVIDEO_CODE.
                HttpMethod.updateVideo(userinfo.getId(), userinfo.getToken(), video_id, video_name, instrument, "",
                        isPk, video_context, this, UrlConfig.ODEUM_UPDATEVIDEO_CODE);
                break;
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        //修改作品
        if (resultCode == UrlConfig.ODEUM_UPDATEVIDEO_CODE) {
            Bundle bundle = ParserFactory.parserPerfectInfo(responseInfo);
            if (bundle.getInt("state") == 1) {
                ToastUtil.makeLongText(this, "编辑成功");
                // Sticky posts stay with EventBus until they are removed, so subscribers to these
                // tags still receive the refresh signals if they register after this screen
                // finishes.
                EventBus.getDefault().postSticky("re", "tag_student_home");
                EventBus.getDefault().postSticky("back", "tag_detail_home");
                finish();
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }
        }
        //作品详情
        if (resultCode == UrlConfig.ODEUM_VIDEOSHOW_CODE) {
            Bundle bundle = ParserFactory.parserVideoShow(responseInfo);
            if (bundle.getInt("state") == 1) {
                String user_name = bundle.getString("user_name");
                String user_logo = bundle.getString("user_logo");
                String add_time = bundle.getString("add_time");
                String video_url = bundle.getString("video_url");
                String video_name = bundle.getString("video_name");
                String video_click = bundle.getString("video_click");
                String instrument_id = bundle.getString("instrument_id");
                String instrument = bundle.getString("instrument");
                String video_url_logo = bundle.getString("video_url_logo");
                String video_text = bundle.getString("video_text");
                String comment_number = bundle.getString("comment_number");
                String is_love = bundle.getString("is_love");
                String is_praise = bundle.getString("is_praise");
                et_name.setText(video_name);
                // With no instrument name, a hint is shown in place of text.
                if (StringUtil.isEmpty(instrument)) {
                    tv_instrument.setHint("请选择乐器");
                } else {
                    tv_instrument.setText(instrument);
                }
                // The local instrument holds the display name, while the field gets the ids. This
                // way an unchanged selection is sent back with the same ids on update.
                this.instrument = instrument_id;
                et_context.setText(video_text);
                //视频小图
                BitmapUtil.display(this, iv_video_logo, video_url_logo);
                // The video is only loaded here; playback starts when play_btn is tapped.
                Uri uri = Uri.parse(video_url);
                videoview.setVideoURI(uri);
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result replaces the selection; cancelling keeps the ids and label loaded
        // earlier.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Both strings are reset so the new selection replaces the old one instead of
                    // being appended to it.
                    instrument = "";
                    uname = "";
                    ArrayList<InstrumentCategoryBean> selectors = (ArrayList<InstrumentCategoryBean>)
                            data.getSerializableExtra("list");
                    for (int i = 0; i < selectors.size(); i++) {
                        InstrumentCategoryBean categoryBean = selectors.get(i);
                        ArrayList<InstrumentCategoryBean.InstrumentBean> beans = categoryBean.getBeans();
                        for (int j = 0; j < beans.size(); j++) {
                            InstrumentCategoryBean.InstrumentBean instrumentBean = beans.get(j);
                            // Only the first instrument of the first category is added without a
                            // separator; every other one gets a leading space in the name and a
                            // leading comma in the ids. For example, categories [[Piano id 3,
                            // Violin id 5], [Flute id 9]] give uname "Piano Violin Flute" and
                            // instrument "3,5,9".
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
                    tv_instrument.setText(uname);
                    break;
            }
        }
    }

    /**
     * Switch on means the work joins PK ("1") and off means "2"; the value is only sent when the
     * confirm button is pressed.
     */
    @Override
    public void OnChanged(boolean CheckState) {
        if (CheckState == true) {
            isPk = "1";
        } else {
            isPk = "2";
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restores the play button and thumbnail so the video can be started again.
        play_btn.setVisibility(View.VISIBLE);
        iv_video_logo.setVisibility(View.VISIBLE);
    }


}
