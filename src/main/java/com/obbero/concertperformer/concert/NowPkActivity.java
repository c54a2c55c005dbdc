/*
 * Shows one video PK between a starter and a challenger: their two videos, vote counts, a live
 * countdown and a comment list, with voting, commenting, replying and sharing. initView builds the
 * list header, wires the listeners and sends the nowPk request with the pk_id extra. Every HTTP
 * reply comes back through onSuccessHttp, which tells requests apart by result code and fills the
 * header, the adapter and the shared fields. The vote flags, ticket counts, the timeInt and
 * calender pair, and c_user_id are shared between the click handlers, the response handler and the
 * countdown thread. Share callbacks and countdown ticks reach the UI only through two Handlers.
 */
package com.obbero.concertperformer.concert;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.sina.weibo.SinaWeibo.ShareParams;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 当前PK
 */
public class NowPkActivity extends BaseActivity implements OnRefreshListener2<ListView>, OnClickListener, OnItemClickListener, PlatformActionListener {

    /**
     * Built on the first tap of the share icon and reused afterwards; the three share cases
     * dismiss it before sharing.
     */
    private PopupWindow popShare;

    private String shareTitle = "我是演奏家";
    private static final String SHARE_CONTEXT = "%1$s VS %2$s这个PK太精彩了 快来跟我看下";
    /**
     * Holds the raw template, placeholders included, until the first successful PK response
     * replaces it.
     */
    private String shareContext = SHARE_CONTEXT;
    private String shareUrl = "http://www.pk-share.example/";

    private PullToRefreshListView ptrListView;
    private ListView mListView;
    /**
     * Comment rows from the latest PK response, in the order handed to the adapter; null until the
     * first successful response, which onItemClick checks for.
     */
    private ArrayList<HashMap<String, String>> list;
    private NowPKAdapter adapter;
    private VideoView videoView1;
    private VideoView videoView2;
    private SimpleDateFormat sdf;
    private ImageView play_btn;
    private View play_btn_2;
    private TextView tv_countdown;
    private TextView tv_ticket_num;
    private TextView tv_user_name;
    private TextView tv_to_name;
    private TextView tv_to_ticket;
    /**
     * Holds the remaining time as a time of day: it is set from the server seconds in
     * onSuccessHttp, and countdownThread moves it back one second per tick and formats it with
     * sdf.
     */
    private Calendar calender;
    private ImageView iv_win_1;
    private ImageView iv_win_2;
    private ImageView iv_to_logo;
    private ImageView iv_video_logo;
    private ImageView iv_video_logo_2;
    private ImageView iv_user_logo;
    private Button btn_toupiao;
    private Button btn_to_toupiao;
    private EditText et_context;
    private UserInfo user;
    private String pkId;
    private String TicketType;

    /**
     * Set once either side is known to be voted for, from the server flags or from a successful
     * vote; while true, both vote buttons only toast that a vote was already cast.
     */
    private boolean isTicket;
    /**
     * Records which button sent the pending vote, so the vote response knows which count to raise:
     * true for the starter's button, false for the challenger's.
     */
    private boolean isCastTo;
    /**
     * Counts as last received from the server; a successful vote shows this value plus one instead
     * of reloading.
     */
    private String user_ticket;
    private String to_ticket;
    /**
     * Written on the main thread in onDestroy and read by the countdown thread at the top of each
     * loop.
     */
    private boolean stopThread;
    /**
     * Remaining PK seconds, set from each PK response and lowered once per second by the countdown
     * thread, which stops at zero.
     */
    private int timeInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_now_pk);
        initView();
        // Must run after initView, which assigns mListView; the list starts empty and is filled
        // when the nowPk response arrives.
        initData();

    }

    protected void onDestroy() {
        // Ends the countdown loop at its next check after the current sleep, so ticks stop being
        // posted once the activity is gone.
        stopThread = true;
        super.onDestroy();
    }

    private void initData() {
        adapter = new NowPKAdapter(ctx, new ArrayList<HashMap<String, String>>());
        mListView.setAdapter(adapter);
    }

    private void initView() {
        // The PK id from the launching intent goes with every nowPk, vote and comment request.
        pkId = getIntent().getStringExtra("pk_id");
        initTitle(true, true, true, false, false, R.drawable.icon_back, "PK详情", R.drawable.icon_share, "", "");
        registBack();
        findViewById(R.id.right_iv).setOnClickListener(this);
        calender = Calendar.getInstance();
        // HH shows the hour of the day, from 00 to 23; whole days go in front as "N天".
        sdf = new SimpleDateFormat("HH小时mm分钟ss秒");
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        // The header holds both videos, the names, counts, vote buttons and countdown. It is added
        // as a list header, so it scrolls with the comments and shifts the item positions seen in
        // onItemClick.
        View viewHead = getLayoutInflater().inflate(R.layout.item_now_pk_head, null);
        // Video
        videoView1 = (VideoView) viewHead.findViewById(R.id.videoView1);
        videoView1.setMediaController(new MediaController(this));
        videoView1.requestFocus();
        videoView2 = (VideoView) viewHead.findViewById(R.id.videoView2);
        videoView2.setMediaController(new MediaController(this));
        videoView2.requestFocus();
        play_btn = (ImageView) viewHead.findViewById(R.id.play_btn);
        play_btn.setOnClickListener(this);
        iv_win_1 = (ImageView) viewHead.findViewById(R.id.iv_win_1);
        iv_win_2 = (ImageView) viewHead.findViewById(R.id.iv_win_2);
        play_btn_2 = (ImageView) viewHead.findViewById(R.id.play_btn_2);
        play_btn_2.setOnClickListener(this);
        iv_video_logo = (ImageView) viewHead.findViewById(R.id.iv_video_logo);
        iv_video_logo_2 = (ImageView) viewHead.findViewById(R.id.iv_video_logo_2);
        tv_countdown = (TextView) viewHead.findViewById(R.id.tv_countdown);
        tv_ticket_num = (TextView) viewHead.findViewById(R.id.tv_ticket_num);
        tv_user_name = (TextView) viewHead.findViewById(R.id.tv_user_name);
        tv_to_name = (TextView) viewHead.findViewById(R.id.tv_to_name);
        tv_to_ticket = (TextView) viewHead.findViewById(R.id.tv_to_ticket);
        iv_to_logo = (ImageView) viewHead.findViewById(R.id.iv_to_logo);
        iv_user_logo = (ImageView) viewHead.findViewById(R.id.iv_user_logo);
        btn_toupiao = (Button) viewHead.findViewById(R.id.btn_toupiao);
        btn_to_toupiao = (Button) viewHead.findViewById(R.id.btn_to_toupiao);
        // The comment box lives in the activity layout rather than the header, so it is looked up
        // on the activity.
        et_context = (EditText) findViewById(R.id.et_context);
        et_context.setOnKeyListener(keyListener);
        mListView = ptrListView.getRefreshableView();
        mListView.addHeaderView(viewHead);
        btn_toupiao.setOnClickListener(this);
        btn_to_toupiao.setOnClickListener(this);
        ptrListView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
        // Only pull-up is enabled, so onPullUpToRefresh is the callback that fires here.
        ptrListView.setMode(Mode.PULL_FROM_END);
        ptrListView.setOnRefreshListener(this);
        ptrListView.setOnItemClickListener(this);
        user = UserInfo.instance(this);
        // The PK data arrives later in onSuccessHttp under ODEUM_NOWPK_CODE.
        HttpMethod.nowPk(user.getId(), user.getToken(), pkId, this, UrlConfig.ODEUM_NOWPK_CODE);
    }

    /**
     * Sends the typed comment when Enter is released. c_user_id is empty unless onItemClick picked
     * a comment author for a reply. Returning false leaves the key event to the EditText as well.
     */
    private OnKeyListener keyListener = new OnKeyListener() {

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                /*** 回车键事件 ***/
                if (!UserInfo.instance(ctx).isLogin()) {
                    Intent intent = new Intent(ctx, LoginActivity.class);
                    startActivity(intent);
                } else {

                    if (UserInfo.instance(ctx).getIdentity() == Identity.TCH
                            && AuthorType.getInstance(UserInfo.instance(ctx).getCertification()) != AuthorType.Identity) {
                        ToastUtil.makeShortText(ctx, "您还未认证");
                    } else {
                        String context = et_context.getText().toString();
                        HttpMethod.odeumCommentPK(user.getId(), user.getToken(), c_user_id, pkId, context, NowPkActivity.this,
                                UrlConfig.ODEUM_COMMENTPK_CODE);
                    }
                }
            }

            return false;
        }
    };

    /**
     * Inflates the share menu below the anchor view. The three share rows use this activity as
     * their click listener, so their taps land in onClick. A background drawable is set so that
     * touches outside can dismiss the popup.
     */
    private PopupWindow showSharePop(Context context, View mView) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        RelativeLayout layout_sina = (RelativeLayout) view.findViewById(R.id.layout_sina);
        RelativeLayout layout_weichatpengyou = (RelativeLayout) view.findViewById(R.id.layout_weichatpengyou);
        RelativeLayout layout_wechat = (RelativeLayout) view.findViewById(R.id.layout_wechat);
        layout_sina.setOnClickListener(this);
        layout_weichatpengyou.setOnClickListener(this);
        layout_wechat.setOnClickListener(this);
        PopupWindow pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAsDropDown(mView);
        return pop;
    }

    /**
     * Every reply ends the refresh indicator first. Each of the three result-code blocks parses
     * only its own response and shows the server message in a toast when state is not 1.
     */
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        ptrListView.onRefreshComplete();
        Bundle bundle;
        if (resultCode == UrlConfig.ODEUM_NOWPK_CODE) {
            bundle = ParserFactory.parserNowPk(responseInfo);
            int state = bundle.getInt("state");
            if (state == 1) {
                String user_id = bundle.getString("user_id");
                String user_name = bundle.getString("user_name");
                String user_logo = bundle.getString("user_logo");
                String user_videourl = bundle.getString("user_videourl");
                String to_videourl = bundle.getString("to_videourl");
                String to_logo = bundle.getString("to_logo");
                String to_name = bundle.getString("to_name");
                String to_id = bundle.getString("to_id");
                String time = bundle.getString("time");
                String user_identity = bundle.getString("user_identity");
                String to_identity = bundle.getString("to_identity");
                user_ticket = bundle.getString("user_ticket");
                to_ticket = bundle.getString("to_ticket");
                String user_videourl_logo = bundle.getString("user_videourl_logo");
                String to_videourl_logo = bundle.getString("to_videourl_logo");
                String is_cast_user = bundle.getString("is_cast_user");
                String is_cast_to = bundle.getString("is_cast_to");
                String result = bundle.getString("result");
                // This fills the two placeholders of the template with the starter's and the
                // challenger's names. If either name is empty, the share text becomes empty.
                if (!StringUtil.isEmpty(user_name) && !StringUtil.isEmpty(to_name))
                    shareContext = String.format(SHARE_CONTEXT, user_name, to_name);
                else
                    shareContext = "";
                // The comment list is also kept in list, since onItemClick reads c_user_name and
                // c_user_id from it by position.
                list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("comment");
                adapter.notifyDataSetChanged(list);
                // The time field carries the remaining seconds; timeInt feeds both the Calendar
                // below and the countdown loop.
                timeInt = StringUtil.toInt(time, 1000);
                // Calendar is lenient, so the remaining seconds roll into minutes and hours once
                // all three fields are read back. For example, 3725 seconds gives 01小时02分钟05秒. The
                // pattern only shows the hour of the day, so the countdown puts the whole days in
                // front: 90000 seconds shows 1天01小时00分钟00秒.
                calender.set(Calendar.SECOND, timeInt);
                calender.set(Calendar.MINUTE, 0);
                calender.set(Calendar.HOUR_OF_DAY, 0);
                // The countdown reads timeInt and calender as set above. On later responses, such
                // as the reload after a comment, a running thread picks up the new values, while a
                // thread that already reached zero is no longer NEW and stays stopped.
                double days = timeInt / 86400;
                // A thread can only be started once
                if (countdownThread.getState() == Thread.State.NEW)
                    countdownThread.start();
                // The role markers are appended to the names, and the counts are shown exactly as
                // the server sent them.
                tv_user_name.setText(user_name + "（发起人）");
                tv_ticket_num.setText(user_ticket);
                tv_to_name.setText(to_name + "（挑战者）");
                tv_to_ticket.setText(to_ticket);

                BitmapUtil.displayHeader(this, iv_video_logo, user_videourl_logo);
                BitmapUtil.displayHeader(this, iv_video_logo_2, to_videourl_logo);
                // The videos only get their URIs here; playback waits for a tap on the matching
                // play button.
                Uri uri = Uri.parse(user_videourl);
                videoView1.setVideoURI(uri);
                Uri uri_2 = Uri.parse(to_videourl);
                videoView2.setVideoURI(uri_2);
                // A result of "1" marks the starter as winner and "2" the challenger; anything
                // else, null included, hides both markers.
                if (result != null && result.equals("1")) {
                    iv_win_1.setVisibility(View.VISIBLE);
                    iv_win_2.setVisibility(View.GONE);
                } else if (result != null && result.equals("2")) {
                    iv_win_1.setVisibility(View.GONE);
                    iv_win_2.setVisibility(View.VISIBLE);
                } else {
                    iv_win_1.setVisibility(View.GONE);
                    iv_win_2.setVisibility(View.GONE);
                }

                // Either flag at "1" sets isTicket, which blocks both buttons, but only the button
                // of the side voted for is restyled and disabled.
                if (is_cast_user.equals("1")) {
                    isTicket = true;
                    btn_toupiao.setBackgroundResource(R.drawable.btn_circle_buleframe_bg);
                    btn_toupiao.setTextColor(Color.parseColor("#7ECACB"));
                    btn_toupiao.setText("已投票");
                    btn_toupiao.setEnabled(false);
                }
                if (is_cast_to.equals("1")) {
                    isTicket = true;
                    btn_to_toupiao.setBackgroundResource(R.drawable.btn_circle_buleframe_bg);
                    btn_to_toupiao.setTextColor(Color.parseColor("#7ECACB"));
                    btn_to_toupiao.setText("已投票");
                    btn_to_toupiao.setEnabled(false);
                }

                BitmapUtil.displayHeader(this, iv_to_logo, to_logo);
                BitmapUtil.displayHeader(this, iv_user_logo, user_logo);
                // Each avatar is also passed to AvatarTogoUtils.togo with that person's id and
                // identity.
                AvatarTogoUtils.togo(this, iv_user_logo, user_id, user_identity);
                AvatarTogoUtils.togo(this, iv_to_logo, to_id, to_identity);
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }
        }
        /** 投票 */
        if (resultCode == UrlConfig.ODEUM_VIDEOPKTICKET_CODE) {
            bundle = ParserFactory.parserVideoPkticket(responseInfo);
            int state = bundle.getInt("state");
            if (state == 1) {
                ToastUtil.makeLongText(this, "投票成功");
                if (isCastTo) {
                    int ticketNum = StringUtil.toInt(user_ticket, 0) + 1;
                    tv_ticket_num.setText(ticketNum + "");
                    btn_toupiao.setBackgroundResource(R.drawable.btn_circle_buleframe_bg);
                    btn_toupiao.setTextColor(Color.parseColor("#ffffff"));
                    btn_toupiao.setText("已投票");
                    btn_toupiao.setEnabled(false);
                    isTicket = true;
                } else {
                    int ticketNum = StringUtil.toInt(to_ticket, 0) + 1;
                    tv_to_ticket.setText(ticketNum + "");
                    btn_to_toupiao.setBackgroundResource(R.drawable.btn_circle_buleframe_bg);
                    btn_to_toupiao.setTextColor(Color.parseColor("#ffffff"));
                    btn_to_toupiao.setEnabled(false);
                    btn_to_toupiao.setText("已投票");
                    isTicket = true;
                }

            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }
        }

        /** 评论 */
        if (resultCode == UrlConfig.ODEUM_COMMENTPK_CODE) {
            bundle = ParserFactory.parserOdeumCommentPk(responseInfo);
            int state = bundle.getInt("state");
            if (state == 1) {
                ToastUtil.makeLongText(this, "评价成功");
                HttpMethod.nowPk(user.getId(), user.getToken(), pkId, this, UrlConfig.ODEUM_NOWPK_CODE);
                et_context.setText("");
                et_context.setHint("留言");
                c_user_id = "";
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrListView.onRefreshComplete();
                ToastUtil.makeShortText(ctx, "刷新完成");
            }
        }, 1000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrListView.onRefreshComplete();
                ToastUtil.makeShortText(ctx, "刷新完成");
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        UserInfo user = UserInfo.instance(this);
        switch (v.getId()) {

            case R.id.btn_toupiao:
                if (!UserInfo.instance(this).isLogin()) {
                    Intent intent = new Intent(ctx, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (UserInfo.instance(this).getIdentity() == Identity.TCH
                            && AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
                        ToastUtil.makeShortText(ctx, "您还未认证");
                    } else {
                        if (isTicket) {
                            ToastUtil.makeLongText(this, "您已投票");
                        } else {
                            // Set before the request because the vote response reads it to pick
                            // the counter. "1" goes with the starter's button here, and "2" with
                            // the challenger's below.
                            isCastTo = true;
                            HttpMethod.odeumVideoPKTicket(user.getId(), user.getToken(), "1", pkId, this, UrlConfig.ODEUM_VIDEOPKTICKET_CODE);
                        }
                    }
                }
                break;
            case R.id.play_btn:
                // Starting playback hides that video's play button and cover image.
                videoView1.start();
                play_btn.setVisibility(View.GONE);
                iv_video_logo.setVisibility(View.GONE);
                break;

            case R.id.btn_to_toupiao:
                if (!UserInfo.instance(this).isLogin()) {
                    Intent intent = new Intent(ctx, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (UserInfo.instance(this).getIdentity() == Identity.TCH
                            && AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
                        ToastUtil.makeShortText(ctx, "您还未认证");
                    } else {
                        if (isTicket) {
                            ToastUtil.makeLongText(this, "您已投票");
                        } else {
                            isCastTo = false;
                            HttpMethod.odeumVideoPKTicket(user.getId(), user.getToken(), "2", pkId, this, UrlConfig.ODEUM_VIDEOPKTICKET_CODE);
                        }
                    }
                }
                break;
            case R.id.play_btn_2:
                videoView2.start();
                play_btn_2.setVisibility(View.GONE);
                iv_video_logo_2.setVisibility(View.GONE);
                break;
            case R.id.right_iv:
                /**
                 * 分享
                 */
                if (popShare == null) {
                    popShare = showSharePop(this, v);
                } else
                    popShare.showAsDropDown(v);
                break;

            case R.id.layout_wechat:// 微信好友分享
                // These rows exist only inside the popup, so popShare is already built here. The
                // WeChat friends share uses shareTitle as its title and shareContext as its text,
                // with the app icon as image and shareUrl as link.
                popShare.dismiss();
                ShareParams spWechat = new ShareParams();
                spWechat.setShareType(Platform.SHARE_WEBPAGE);
                spWechat.setTitle(shareTitle);
                spWechat.setTitleUrl(shareUrl); // 标题的超链接
                spWechat.setText(shareContext);
                spWechat.setUrl(shareUrl);
                spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_concertperformer));
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.share(spWechat);
                break;
            case R.id.layout_weichatpengyou:// 微信朋友圈分享
                popShare.dismiss();
                // The Moments share uses shareContext as both title and text, so it is empty when
                // a name was missing in the PK response.
                ShareParams spWxfriend = new ShareParams();
                spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
                spWxfriend.setTitle(shareContext);
                spWxfriend.setTitleUrl(shareUrl); // 标题的超链接
                spWxfriend.setText(shareContext);
                spWxfriend.setUrl(shareUrl);
                spWxfriend.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_concertperformer));
                Platform Wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
                Wxfriend.setPlatformActionListener(this);
                Wxfriend.share(spWxfriend);
                break;
            case R.id.layout_sina:// 新浪分享
                popShare.dismiss();
                // The Weibo share sets no image and adds shareTitle as the site.
                ShareParams spsina = new ShareParams();
                spsina.setShareType(Platform.SHARE_WEBPAGE);
                spsina.setTitle(shareTitle);
                spsina.setTitleUrl(shareUrl); // 标题的超链接
                spsina.setText(shareContext);
                spsina.setSite(shareTitle);
                spsina.setUrl(shareUrl);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.setPlatformActionListener(this);
                sina.share(spsina);
                break;
            default:
                break;
        }

    }

    /*** 倒计时线程 **/
    Thread countdownThread = new Thread() {
        // Each tick moves calender back one second, lowers timeInt, builds the label and posts it
        // to mHandler as what 1, then sleeps about a second. The label goes through the handler
        // because views may only be touched on the main thread.
        @Override
        public void run() {
            // The loop only stops when onDestroy sets stopThread or when timeInt, lowered each
            // second, reaches zero.
            while (!stopThread && timeInt > 0) {
                calender.add(Calendar.SECOND, -1);
                timeInt--;
                // The decrement comes before formatting, so the first label is one second below
                // the server value: 3725 first shows as 01小时02分钟04秒. The last label is
                // 00小时00分钟00秒, when timeInt reaches 0.
                String time = (timeInt >= 86400 ? timeInt / 86400 + "天" : "") + sdf.format(calender.getTime());
                Message m = new Message();
                m.what = 1;
                m.obj = time;
                mHandler.sendMessage(m);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Receives share results from the three PlatformActionListener callbacks: 0 for cancel, 1 for
     * success and any other value for error. It shows the matching toast on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                Toast.makeText(NowPkActivity.this, "取消分享", 1000).show();
            } else if (msg.what == 1) {
                Toast.makeText(NowPkActivity.this, "分享成功", 1000).show();
            } else {
                Toast.makeText(NowPkActivity.this, "分享错误", 1000).show();
            }
        }
    };
    /**
     * Shows the countdown labels posted by countdownThread; only what 1 is handled.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String time = msg.obj.toString();
                tv_countdown.setText("PK剩余时间：" + time);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The three share callbacks only post a code to handler, so the toast is shown on the thread
     * that owns that handler.
     */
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

    /**
     * Author id for a reply, filled by onItemClick and sent with the next comment; an empty string
     * is sent when no comment was picked.
     */
    private String c_user_id = "";

    /**
     * Tapping a comment turns the next message into a reply to its author. Position 2 maps to list
     * index 0, and taps on the headers or past the end of the list are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 前两项为下拉头和头信息，之后才是评论
        if (list == null || position < 2 || position - 2 >= list.size()) {
            return;
        }
        if (!UserInfo.instance(this).isLogin()) {
            Intent intent = new Intent(ctx, LoginActivity.class);
            startActivity(intent);
        } else {
            if (UserInfo.instance(this).getIdentity() == Identity.TCH
                    && AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
                ToastUtil.makeShortText(ctx, "您还未认证");
            } else {
                String c_user_name = list.get(position - 2).get("c_user_name");
                c_user_id = list.get(position - 2).get("c_user_id");
                // The hint names the author being replied to; the reply itself is still sent
                // through keyListener when Enter is pressed.
                et_context.setHint("回复 " + c_user_name + "留言");
                // 获取焦点
                et_context.setFocusable(true);
                // 获取触屏焦点
                et_context.setFocusableInTouchMode(true);
                et_context.requestFocus();
                // 弹出输入法
                InputMethodManager inputManager = (InputMethodManager) et_context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard opens at once so the reply can be typed right away.
                inputManager.showSoftInput(et_context, 0);
            }
        }
    }
}
