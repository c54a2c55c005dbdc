/*
 * Shows one of the user's own concert videos, picked by the "conId" intent extra, as a header of
 * video details above a paged list of comment rows. Each request goes out through HttpMethod with
 * a result code, and onSuccessHttp branches on that code. A show reply fills the header and
 * appends comment rows. A delete or re-publish reply closes the screen on success. Pull-down and
 * the "tag_detail_home" event reset the page to 1 and clear the rows before reloading, while
 * pull-up asks for the next page. Share clicks build ShareSDK parameters from the share fields,
 * and the SDK's results reach a Handler that shows a toast.
 */
package com.obbero.concertperformer.concert;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own listener for list refreshes, for clicks in the title bar, header, footer
 * and share sheet, for ShareSDK results, for video completion and for comment row clicks, so each
 * callback below is reached through the view or SDK it was registered on.
 */
public class MyConcertDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, PlatformActionListener, MediaPlayer.OnCompletionListener, AdapterView.OnItemClickListener {
    private TextView tv_user_name, tv_con_time, tv_con_name, tv_con_click_num, tv_con_love, tv_con_context,
            tv_con_comment, tv_share, tv_edit, tv_again, tv_battle;
    private CustomDialog deleteDialog;
    private VideoView videoview;
    private ListView mListView;
    private View viewHead;
    private ConcertDetailAdapter adapter;
    private PullToRefreshListView ptrListView;
    /**
     * Comment page sent with each show request, starting at 1. Pull-up increments it before
     * requesting, and pull-down and the refresh event set it back to 1.
     */
    private int currentPage = 1;
    private Button btn_con_follow;
    private ImageView iv_user_logo, iv_video_logo, play_btn;
    private RelativeLayout layout_again, layout_pk;
    /**
     * Both are set from each successful show reply. video_praise keeps the raw text, while
     * praiseNum holds its integer value.
     */
    private String user_id, video_praise;
    /**
     * These stay null until the first successful show reply sets them from the type and pk_id
     * fields. The checks in onClick put the literal first, so a tap before that reply compares
     * against null without throwing.
     */
    private String concertType, pkId;
    private UserInfo user;
    private String conId;
    private int praiseNum;
    /**
     * Holds every comment row loaded so far across pages. The adapter is handed this list after
     * each change, and onItemClick indexes into it.
     */
    private ArrayList<HashMap<String, String>> concertList;
    private Dialog shareDialog;
    private boolean isLove = false;
    private boolean isAttention = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_concert_details);
        // initView has to run first because initData sets the adapter on mListView, which initView
        // assigns.
        initView();
        initData();
    }

    private void initData() {
        concertList = new ArrayList<HashMap<String, String>>();
        // The adapter starts with its own empty list. Each later notifyDataSetChanged call passes
        // it concertList instead.
        adapter = new ConcertDetailAdapter(ctx, new ArrayList<HashMap<String, String>>());
        mListView.setAdapter(adapter);
    }

    private void initView() {
        // The share cases in onClick call ShareSDK.getPlatform, which relies on this
        // initialisation.
        ShareSDK.initSDK(this);
        // conId is used in every request and in the intents for editing, re-publishing and
        // commenting.
        conId = getIntent().getStringExtra("conId");
        initTitle(true, true, false, false, true, R.drawable.icon_back, "作品详情", R.drawable.icon_more, "", "删除");
        registBack();
        layout_again = (RelativeLayout) findViewById(R.id.layout_again);
        // The title bar's right text view works as the delete action, and its clicks reach the
        // right_tv case of onClick.
        findViewById(R.id.right_tv).setOnClickListener(this);
        layout_pk = (RelativeLayout) findViewById(R.id.layout_pk);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_again = (TextView) findViewById(R.id.tv_again);
        tv_share.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_again.setOnClickListener(this);

        ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        viewHead = getLayoutInflater().inflate(R.layout.item_concert_detail_head, null);
        btn_con_follow = (Button) viewHead.findViewById(R.id.btn_con_follow);
        // The follow button never shows on this screen.
        btn_con_follow.setVisibility(View.GONE);
        videoview = (VideoView) viewHead.findViewById(R.id.videoView1);

        videoview.setMediaController(new MediaController(this));
        videoview.requestFocus();
        videoview.setOnCompletionListener(this);
        iv_user_logo = (ImageView) viewHead.findViewById(R.id.iv_user_logo);
        tv_user_name = (TextView) viewHead.findViewById(R.id.tv_user_name);
        tv_con_time = (TextView) viewHead.findViewById(R.id.tv_con_time);
        play_btn = (ImageView) viewHead.findViewById(R.id.play_btn);
        play_btn.setOnClickListener(this);
        tv_con_name = (TextView) viewHead.findViewById(R.id.tv_con_name);
        tv_con_click_num = (TextView) viewHead.findViewById(R.id.tv_con_click_num);
        tv_con_love = (TextView) viewHead.findViewById(R.id.tv_con_love);
        iv_video_logo = (ImageView) viewHead.findViewById(R.id.iv_video_logo);
        tv_con_context = (TextView) viewHead.findViewById(R.id.tv_con_context);
        tv_con_comment = (TextView) viewHead.findViewById(R.id.tv_con_comment);
        tv_battle = (TextView) findViewById(R.id.tv_battle);
        tv_battle.setOnClickListener(this);

        // The detail head goes in as a list header, so it scrolls with the comments. On older
        // Android releases a header has to be added before setAdapter, which initData calls
        // afterwards.
        mListView = ptrListView.getRefreshableView();
        mListView.addHeaderView(viewHead);
        ptrListView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
        // BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
        // onPullUpToRefresh.
        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrListView.setOnRefreshListener(this);
        // Item positions count the refresh header and the detail head too, which onItemClick
        // subtracts.
        ptrListView.setOnItemClickListener(this);
        user = UserInfo.instance(this);
        // Teachers get neither the PK section nor the re-publish section.
        if (user.getIdentity() == Identity.TCH) {
            layout_pk.setVisibility(View.GONE);
        }
        if (UserInfo.instance(this).getIdentity() == Identity.TCH) {
            layout_again.setVisibility(View.GONE);
        }
        // The first load sends the user's id and token with page "1".
        HttpMethod.odeumVideoShow(user.getId(), user.getToken(), conId, currentPage + "", this, UrlConfig.ODEUM_VIDEOSHOW_CODE);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        Bundle bundle;
        // This runs for every result code, so the refresh spinner stops even when the reply is a
        // delete or re-publish result.
        ptrListView.onRefreshComplete();
        if (resultCode == UrlConfig.ODEUM_VIDEOSHOW_CODE) {
            bundle = ParserFactory.parserVideoShow(responseInfo);
            // A state of 1 means success. Anything else shows the server's message instead.
            if (bundle.getInt("state") == 1) {
                ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
                // Rows are appended, so page 1 with 10 rows followed by page 2 with 10 rows shows
                // 20. A pull-down gets a fresh list only because it clears concertList before
                // asking.
                concertList.addAll(list);
                adapter.notifyDataSetChanged(concertList);
                ptrListView.onRefreshComplete();
                user_id = bundle.getString("user_id");
                String user_name = bundle.getString("user_name");
                String user_logo = bundle.getString("user_logo");
                String add_time = bundle.getString("add_time");
                String video_url = bundle.getString("video_url");
                String video_name = bundle.getString("video_name");
                String video_click = bundle.getString("video_click");
                String video_url_logo = bundle.getString("video_url_logo");
                video_praise = bundle.getString("video_praise");
                String video_text = bundle.getString("video_text");
                String comment_number = bundle.getString("comment_number");
                concertType = bundle.getString("type");
                pkId = bundle.getString("pk_id");
                String is_love = bundle.getString("is_love");
                String is_praise = bundle.getString("is_praise");
                // Fills the %1$s slot of the template with the video name. The filled text is never
                // used as a format again, so a name holding "%" stays as it is.
                shareContext = String.format(SHARE_CONTEXT, video_name);
                // 0 is given as the default for toInt when video_praise is turned into praiseNum.
                praiseNum = StringUtil.toInt(video_praise, 0);
                // Type "2" disables the battle button and shows the vs icon. The same type also
                // blocks delete and edit in onClick.
                if (concertType.equals("2")) {
                    tv_battle.setText("");
                    tv_battle.setEnabled(false);
                    tv_battle.setBackgroundResource(R.drawable.icon_vs);
                }
                // Type "3" disables the battle button and shows the finished icon. Other types
                // leave the button as the layout set it, apart from type "4" below.
                if (concertType.equals("3")) {
                    tv_battle.setText("");
                    tv_battle.setEnabled(false);
                    tv_battle.setBackgroundResource(R.drawable.icon_finished);
                }
                // Type "4" hides the whole PK section, as a teacher login does in initView.
                if (concertType.equals("4")) {
                    layout_pk.setVisibility(View.GONE);
                }
                BitmapUtil.displayHeader(this, iv_video_logo, video_url_logo);
                BitmapUtil.displayHeader(this, iv_user_logo, user_logo);
                tv_user_name.setText(user_name);
                tv_con_time.setText(add_time);
                tv_con_name.setText(video_name);
                // The click, praise and comment counts are shown after their fixed labels exactly
                // as the server sent them.
                tv_con_click_num.setText("点击：" + video_click);
                tv_con_love.setText("赞：" + video_praise);
                tv_con_context.setText(video_text);
                tv_con_comment.setText("评论：" + comment_number);
                Uri uri = Uri.parse(video_url);
                // A later comment page must not reset the video while it plays.
                if (!videoview.isPlaying()) {
                    videoview.setVideoURI(uri);
                }
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }
        }
        // A successful delete posts a sticky "re" event under tag_student_home before finishing.
        // Because it is sticky, a subscriber for that tag still gets it if it registers after this
        // screen closes.
        if (resultCode == UrlConfig.ODEUM_DELETEVIDEO_CODE) {
            bundle = ParserFactory.parseBase(responseInfo);
            if (bundle.getInt("state") == 1) {
                ToastUtil.makeLongText(this, "删除成功");
                EventBus.getDefault().postSticky("re", "tag_student_home");
                finish();
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }
        }
        // A successful re-publish opens ConcertUpdateActivity for the same video id and closes
        // this screen.
        if (resultCode == UrlConfig.ODEUM_CPVIDEO_CODE) {
            bundle = ParserFactory.parseBase(responseInfo);
            if (bundle.getInt("state") == 1) {
                ToastUtil.makeLongText(this, "再次发布成功");
                Intent intent = new Intent(this, ConcertUpdateActivity.class);
                intent.putExtra("video_id", conId);
                startActivity(intent);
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
            case R.id.right_tv:
                // A video of type "2" cannot be deleted. Otherwise a confirmation dialog is shown,
                // and only its confirm button sends the delete request.
                if ("2".equals(concertType)) {
                    ToastUtil.makeLongText(this, "此视频正在PK不能删除");
                } else {
                    // deleteDialog is shared by the delete and re-publish confirmations. Each
                    // button dismisses the dialog through this field, so the field must hold the
                    // dialog being shown.
                    deleteDialog = new CustomDialog(this, "确定要删除吗?", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                            // MyConcertDetailsActivity.this is needed because plain this here is
                            // the anonymous listener, and the reply must reach onSuccessHttp.
                            HttpMethod.deleteVideo(conId, user.getId(), user.getToken(), MyConcertDetailsActivity.this, UrlConfig.ODEUM_DELETEVIDEO_CODE);
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }
                break;
            // Starting playback hides the play button and the cover image. onCompletion shows them
            // again.
            case R.id.play_btn:
                videoview.start();
                play_btn.setVisibility(View.GONE);
                iv_video_logo.setVisibility(View.GONE);
                break;
            case R.id.tv_share:
                // The share sheet is inflated anew on each tap. Its three platform rows and the
                // cancel text send their clicks back to this onClick, which reaches them through
                // shareDialog.
                View share_view = LayoutInflater.from(this).inflate(R.layout.layout_share, null);
                RelativeLayout share_sina_layout = (RelativeLayout) share_view.findViewById(R.id.share_sina_layout);
                RelativeLayout share_wechat_layout = (RelativeLayout) share_view.findViewById(R.id.share_wechat_layout);
                RelativeLayout share_wxfriend_layout = (RelativeLayout) share_view
                        .findViewById(R.id.share_wxfriend_layout);
                TextView txt_cancel = (TextView) share_view.findViewById(R.id.txt_cancel);
                share_sina_layout.setOnClickListener(this);
                share_wechat_layout.setOnClickListener(this);
                share_wxfriend_layout.setOnClickListener(this);
                txt_cancel.setOnClickListener(this);
                shareDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                shareDialog.setContentView(share_view);
                Window dialogWindow = shareDialog.getWindow();
                // Bottom gravity, full width and zero offsets pin the dialog to the bottom edge as
                // an action sheet.
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.x = 0;
                lp.y = 0;
                dialogWindow.setAttributes(lp);
                shareDialog.show();
                break;
            case R.id.tv_edit:
                // Editing is blocked for type "2" just as deleting is, and with the same toast.
                if ("2".equals(concertType)) {
                    ToastUtil.makeLongText(this, "此视频正在PK不能删除");
                } else {
                    Intent intent = new Intent(this, ConcertUpdateActivity.class);
                    intent.putExtra("video_id", conId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_again:
                // After a confirmed re-publish, the cpVideo reply is handled in the
                // ODEUM_CPVIDEO_CODE branch of onSuccessHttp.
                deleteDialog = new CustomDialog(this, "确定要再次发布吗?", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        HttpMethod.cpVideo(conId, user.getId(), user.getToken(), MyConcertDetailsActivity.this, UrlConfig.ODEUM_CPVIDEO_CODE);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                break;
            // These ids exist only inside the share sheet, so shareDialog has already been created
            // when they are clicked.
            case R.id.txt_cancel:
                shareDialog.dismiss();
                break;
            case R.id.share_sina_layout:
                shareDialog.dismiss();
                // Weibo gets the title, link and text, with the site field set to the title as
                // well, and no image.
                SinaWeibo.ShareParams spsina = new SinaWeibo.ShareParams();
                spsina.setShareType(Platform.SHARE_WEBPAGE);
                spsina.setTitle(shareTitle);
                spsina.setTitleUrl(shareUrl);
                spsina.setText(shareContext);
                spsina.setSite(shareTitle);
                spsina.setUrl(shareUrl);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.setPlatformActionListener(this);
                sina.share(spsina);
                break;
            case R.id.share_wechat_layout:
                shareDialog.dismiss();
                // The WeChat chat share adds the app icon, decoded from resources, as image data.
                SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
                spWechat.setShareType(Platform.SHARE_WEBPAGE);
                spWechat.setTitle(shareTitle);
                spWechat.setTitleUrl(shareUrl);
                spWechat.setText(shareContext);
                spWechat.setUrl(shareUrl);
                spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_concertperformer));
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.share(spWechat);
                break;
            case R.id.share_wxfriend_layout:
                shareDialog.dismiss();
                SinaWeibo.ShareParams spWxfriend = new SinaWeibo.ShareParams();
                spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
                // Moments uses shareContext as both the title and the text.
                spWxfriend.setTitle(shareContext);
                spWxfriend.setTitleUrl(shareUrl);
                spWxfriend.setText(shareContext);
                spWxfriend.setUrl(shareUrl);
                spWxfriend.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_concertperformer));
                Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
                wxfriend.setPlatformActionListener(this);
                wxfriend.share(spWxfriend);
                break;
        }
    }

    /**
     * Reloads the first page with credentials in place of the rows shown, then removes the
     * sticky event so it is not delivered again to later subscribers.
     */
    @Subscriber(tag = "tag_detail_home")
    public void detilsHome(String tag) {
        currentPage = 1;
        concertList.clear();
        adapter.notifyDataSetChanged(concertList);
        HttpMethod.odeumVideoShow(user.getId(), user.getToken(), conId, currentPage + "", this, UrlConfig.ODEUM_VIDEOSHOW_CODE);
        // tag.getClass() is String, the type the event was posted as, so the sticky copy under
        // this tag is removed.
        EventBus.getDefault().removeStickyEvent(tag.getClass(), "tag_detail_home");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        // Clearing before the request makes the reply replace the rows instead of adding to them.
        // This reload sends an empty id and token.
        concertList.clear();
        adapter.notifyDataSetChanged(concertList);
        HttpMethod.odeumVideoShow("", "", conId, currentPage + "", this, UrlConfig.ODEUM_VIDEOSHOW_CODE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request, so the first pull-up after the initial load asks
        // for page 2.
        currentPage++;
        HttpMethod.odeumVideoShow("", "", conId, currentPage + "", this, UrlConfig.ODEUM_VIDEOSHOW_CODE);
    }

    /**
     * Request code that onActivityResult checks before reading the instrument list.
     */
    private static final int REQUEST_CODE_SEARCH_TEACHER = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SEARCH_TEACHER) {
                if (data == null) {
                    return;
                }
                @SuppressWarnings("unchecked")
                ArrayList<InstrumentCategoryBean> list = (ArrayList<InstrumentCategoryBean>) data.getSerializableExtra("list");
                if (list != null) {
                    // Joins the names of all instruments in all categories. For categories holding
                    // A and B, and then C, the builder ends as "A,B,C," and the trailing comma is
                    // cut to give "A,B,C".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        InstrumentCategoryBean bean = list.get(i);
                        ArrayList<InstrumentCategoryBean.InstrumentBean> beans = bean.getBeans();
                        if (beans != null) {
                            for (int j = 0; j < beans.size(); j++) {
                                InstrumentCategoryBean.InstrumentBean instrument = beans.get(j);
                                sb.append(instrument.getName()).append(",");
                            }
                        }
                    }
                    // If no category has any instruments, the builder stays empty and instruments
                    // stays null.
                    String instruments = null;
                    if (sb.toString().endsWith(",")) {
                        instruments = sb.toString().substring(0, sb.length() - 1);
                    }
                    System.out.println(instruments);
                }
            }
        }
    }

    // ************************分享*********************************

    private String shareTitle = "我是演奏家";
    /**
     * %1$s is filled with the video name on each successful show reply. Until then shareContext
     * holds this unfilled template.
     */
    private static final String SHARE_CONTEXT = "%1$s这个演奏太精彩了 快来跟我PK下";
    private String shareContext = SHARE_CONTEXT;
    private String shareUrl = "http://www.concert-share.example/";

    /**
     * The handler is created while the activity is constructed, so it is bound to the main
     * thread's looper. The ShareSDK callbacks post a code to it instead of showing a toast
     * themselves.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The codes are 0 for cancel, 1 for success, and any other value, 2 as sent by
            // onError, for an error.
            if (msg.what == 0) {
                Toast.makeText(MyConcertDetailsActivity.this, "取消分享", 1000).show();
            } else if (msg.what == 1) {
                Toast.makeText(MyConcertDetailsActivity.this, "分享成功", 1000).show();
            } else {
                Toast.makeText(MyConcertDetailsActivity.this, "分享错误", 1000).show();
            }
        }
    };

    @Override
    public void onCancel(Platform platform, int action) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        play_btn.setVisibility(View.VISIBLE);
        iv_video_logo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, final long id) {
        // the refresh header and the detail head view come before the comment rows
        int index = position - 2;
        // Position 2 maps to the first row, index 0. Taps on the two header positions give a
        // negative index, and positions past the rows give one out of range, so both are ignored.
        if (index < 0 || index >= concertList.size()) {
            return;
        }
        String from_id = concertList.get(index).get("from_id");
        String from_name = concertList.get(index).get("from_name");
        // A user who is not logged in is sent to login. A teacher whose certification is not
        // AuthorType.Identity only gets a toast. Anyone else opens the comment screen, with the
        // row's from_id passed as userId.
        if (!UserInfo.instance(MyConcertDetailsActivity.this).isLogin()) {
            Intent intent = new Intent(MyConcertDetailsActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if (UserInfo.instance(MyConcertDetailsActivity.this).getIdentity() == Identity.TCH
                && AuthorType.getInstance(UserInfo.instance(MyConcertDetailsActivity.this).getCertification()) != AuthorType.Identity) {
            ToastUtil.makeShortText(ctx, "您还未认证");
        } else {
            Intent intent = new Intent(this, ConcertCommentActivity.class);
            intent.putExtra("userId", from_id);
            intent.putExtra("from_name", from_name);
            intent.putExtra("conId", conId);
            startActivity(intent);
        }
    }
}
