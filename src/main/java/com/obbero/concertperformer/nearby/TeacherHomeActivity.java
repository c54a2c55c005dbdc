/*
 * Shows the profile of the user whose id arrives in the Intent: a header with avatar, name, follow
 * and fan counts, and a four-page pager for description, exhibitions, liked performances and
 * circle posts. Creation reads the id and fires five HTTP requests, each tagged with a request
 * code, and onSuccessHttp branches on that code either to fill the header and description or to
 * append items to a list. The tab row and the pager stay in step through showTab and
 * onPageSelected, while a per-page array keeps the outer scroll offset for each page. Pulling up
 * from the end loads the next page of the current list until an empty reply ends paging for it.
 * Follow and chat require login, and a viewer who is a teacher must also be certified.
 */
package com.obbero.concertperformer.nearby;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.Circle;
import com.obbero.concertperformer.bean.Exhibition;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.NearbyTeacherPage;
import com.obbero.concertperformer.bean.Synopsis;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.ConcertDetailsActivity;
import com.obbero.concertperformer.cricle.CircleDeatilsActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.mine.TeacherAttestation;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.CustomViewPager;
import com.obbero.concertperformer.view.GridViewForScrollView;
import com.obbero.concertperformer.view.ListViewForScrollView;
import com.obbero.hxchat.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师主页
 */
public class TeacherHomeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, MediaPlayer.OnCompletionListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Request codes passed with each HttpMethod call; onSuccessHttp gets the same code back and
     * branches on it, so every code must stay distinct.
     */
    protected static final int KEY_NEARBY_TECHERPAGE = 100; // 用户主页
    protected static final int KEY_NEARBY_SYNOPSIS = 101; // 老师简介
    protected static final int KEY_NEARBY_EXHIBITION = 102; // 展台
    protected static final int KEY_NEARBY_LIKELOVE = 103; // 关注的表演
    protected static final int KEY_NEARBY_CIRCLE = 1554; // 老师的朋友圈
    /**
     * Request code for the follow action sent from the attention tab.
     */
    protected static final int ATTENTION = 788; // 关注

    private ImageView iv_head, iv_sex, ivAuthorized;
    private TextView tvAttention, tvFans;
    private TextView tvName;
    private TextView tvTab1, tvTab2, tvTab3, tvTab4;
    /**
     * Outer pull-to-refresh scroll view around the header and pager; onRefresh uses its pull to
     * load more of the current list.
     */
    private PullToRefreshScrollView svextend;
    /**
     * Pages 0 to 3 are description, exhibitions, liked performances and circle, in the order
     * initData adds them; tabs 1 to 4 map to the same indices.
     */
    private CustomViewPager viewpager;
    private TextView tvTabAttention, tvTabChat;

    /**
     * Outer scroll offset saved per pager position, written when leaving a page and read when the
     * pager settles; its size must match the four pages.
     */
    private int[] scrollToPurPager = new int[4];

    /**
     * Profile of the viewed user, null until the page request succeeds; chat reads its
     * certification, which is why the chat tab starts disabled.
     */
    private NearbyTeacherPage bean;
    /**
     * Avatar URL from the page response, handed to the chat screen.
     */
    private String userLogo;
    /**
     * Id from the "id" extra; every request in this activity sends it.
     */
    private String id;

    /**
     * Page number of each paged list, starting at 1 and raised by onRefresh before the request;
     * the first pull on exhibitions makes showPage 2 and asks for page "2".
     */
    private int showPage = 1;
    private int likePage = 1;
    private int circlePage = 1;

    /**
     * Set false once a request for that list returns an empty list; later pulls on that page then
     * end without a request.
     */
    private boolean exhibitionHasMore = true;
    private boolean likeHasMore = true;
    private boolean circleHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teacher_home);
        // initView must run first, because initData uses the tabs and the pager found there.
        initView();
        initData();
    }

    private void initView() {

        // 初始化标题
        initTitle(true, true, false, false, false, R.drawable.icon_back, "用户主页", -1, "", "");
        registBack();
        tvAttention = (TextView) findViewById(R.id.tv_attention);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tvFans = (TextView) findViewById(R.id.tv_fans);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivAuthorized = (ImageView) findViewById(R.id.iv_authorized);

        tvTab1 = (TextView) findViewById(R.id.tv_tab_1);
        tvTab2 = (TextView) findViewById(R.id.tv_tab_2);
        tvTab3 = (TextView) findViewById(R.id.tv_tab_3);
        tvTab4 = (TextView) findViewById(R.id.tv_tab_4);

        svextend = (PullToRefreshScrollView) findViewById(R.id.sv);
        // Only pulling from the end triggers onRefresh, so a pull means load more rather than
        // reload.
        svextend.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        svextend.setOnRefreshListener(this);
        viewpager = (CustomViewPager) findViewById(R.id.vp_teacher_home);

        tvTabAttention = (TextView) findViewById(R.id.tv_tab_attention);
        tvTabChat = (TextView) findViewById(R.id.tv_tab_chat);

        // All listeners are this activity; onClick branches on the view id.
        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        tvTab3.setOnClickListener(this);
        tvTab4.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tvTabAttention.setOnClickListener(this);
        tvTabChat.setOnClickListener(this);

    }

    /**
     * Reads the id, builds the four pages and their adapters, then issues all five initial
     * requests whose results arrive later in onSuccessHttp.
     */
    private void initData() {
        Intent i = getIntent();
        if (i.hasExtra("id")) {
            id = i.getStringExtra("id");
        } else {
            // 没有id的话，不要了
            finish();
        }
        // The pager has no adapter yet and reports item 0, so this only marks tab 1 as current.
        showTab(0);

        List<View> views = new ArrayList<View>();
        View view = LayoutInflater.from(this).inflate(R.layout.pager_teacher_home_description, null);
        tvAge = (TextView) view.findViewById(R.id.tv_age);
        tvSpecialty = (TextView) view.findViewById(R.id.tv_specialty);
        tvCollege = (TextView) view.findViewById(R.id.tv_college);
        tvCost = (TextView) view.findViewById(R.id.tv_cost);
        tvRank = (TextView) view.findViewById(R.id.tv_rank);
        tvObject = (TextView) view.findViewById(R.id.tv_object);
        tvArea = (TextView) view.findViewById(R.id.tv_area);
        tvAwards = (TextView) view.findViewById(R.id.tv_awards);
        tvDescription = (TextView) view.findViewById(R.id.tv_description);
        videoView1 = (VideoView) view.findViewById(R.id.videoView1);
        // Playback controls for the description video; its completion goes to onCompletion, which
        // shows the play button again.
        videoView1.setMediaController(new MediaController(this));
        videoView1.requestFocus();
        videoView1.setOnCompletionListener(this);
        layout_vidoe_des = (RelativeLayout) view.findViewById(R.id.layout_vidoe_des);

        iv_paly = (ImageView) view.findViewById(R.id.iv_play);
        tv_video_des = (TextView) view.findViewById(R.id.tv_video_des);
        iv_paly.setOnClickListener(this);

        tv_video_des.setOnClickListener(this);

        // Exhibitions page: a two-column grid over showList, which onSuccessHttp fills by
        // appending.
        GridViewForScrollView gvShow = new GridViewForScrollView(this);
        showList = new ArrayList<Exhibition>();
        showAdapter = new TeacherHomeAdapter(this, showList);
        gvShow.setAdapter(showAdapter);
        gvShow.setNumColumns(2);
        gvShow.setSelector(R.drawable.selector_listview_lightgray_trans);
        gvShow.setFocusable(false);
        gvShow.setOnItemClickListener(gvShowItemClick);

        // Liked performances page: the same grid setup over likeList.
        GridViewForScrollView gvLike = new GridViewForScrollView(this);
        likeList = new ArrayList<Exhibition>();
        likeAdapter = new TeacherHomeAdapter(this, likeList);
        gvLike.setNumColumns(2);
        gvLike.setSelector(R.drawable.selector_listview_lightgray_trans);
        gvLike.setAdapter(likeAdapter);
        gvLike.setFocusable(false);
        gvLike.setOnItemClickListener(gvLikeItemClick);

        // Circle page: a list over circleList; items open the circle details.
        ListViewForScrollView lvCircle = new ListViewForScrollView(this);
        circleList = new ArrayList<Circle>();
        circleAdapter = new CircleAdapter(this, circleList);
        lvCircle.setAdapter(circleAdapter);
        lvCircle.setFocusable(false);
        lvCircle.setOnItemClickListener(lvCircleItemClick);

        // The order of these adds fixes the page indices that showTab, onRefresh and
        // scrollToPurPager rely on.
        views.add(view);
        views.add(gvShow);

        views.add(gvLike);

        views.add(lvCircle);
        PagerAdapter adapter = new TeacherHomePagerAdapter(this, views);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);

        // Chat stays disabled until the page response sets bean and the chat id tag, both of which
        // the chat click reads.
        tvTabChat.setEnabled(false);

        // Fetches the header profile; the calls below fetch the description and page 1 of each
        // list.
        HttpMethod.nearbyTeacherPage("教师", id, this, KEY_NEARBY_TECHERPAGE);
        
        getSynopsis();
        getExhibition();
        getLike();
        getCircle();
    }

    /**
     * @param index
     *            哪个tab
     */
    private void showTab(int index) {
        // Exactly one tab, the one for index, is disabled, which marks it as current; an index
        // outside 0 to 3 changes no tab.
        switch (index) {
            case 0:
                tvTab1.setEnabled(false);
                tvTab2.setEnabled(true);
                tvTab3.setEnabled(true);
                tvTab4.setEnabled(true);
                break;
            case 1:
                tvTab1.setEnabled(true);
                tvTab2.setEnabled(false);
                tvTab3.setEnabled(true);
                tvTab4.setEnabled(true);
                break;
            case 2:
                tvTab1.setEnabled(true);
                tvTab2.setEnabled(true);
                tvTab3.setEnabled(false);
                tvTab4.setEnabled(true);
                break;
            case 3:
                tvTab1.setEnabled(true);
                tvTab2.setEnabled(true);
                tvTab3.setEnabled(true);
                tvTab4.setEnabled(false);
                break;

            default:
                break;
        }
        // Skips the move when the pager is already on index, as when showTab is reached from
        // onPageSelected after a swipe.
        if (viewpager.getCurrentItem() != index) {
            viewpager.setCurrentItem(index, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_1:
                // Saves the offset of the page being left before switching; e.g. on exhibitions at
                // 300, tapping tab 4 stores scrollToPurPager[1] = 300, restored on return.
                scrollToPurPager[viewpager.getCurrentItem()] = svextend.getScrollY();
                showTab(0);
                break;
            case R.id.tv_tab_2:
                scrollToPurPager[viewpager.getCurrentItem()] = svextend.getScrollY();
                showTab(1);
                break;
            case R.id.tv_tab_3:
                scrollToPurPager[viewpager.getCurrentItem()] = svextend.getScrollY();
                showTab(2);
                break;
            case R.id.tv_tab_4:
                scrollToPurPager[viewpager.getCurrentItem()] = svextend.getScrollY();
                showTab(3);
                break;
            case R.id.tv_tab_attention:
                //关注
                if (!UserInfo.instance(this).isLogin()) {
                    ToastUtil.makeShortText(this, "您还没有登录");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                // A viewer with teacher identity must be certified before following; other
                // identities skip this check.
                if (UserInfo.instance(this).getIdentity() == Identity.TCH) {
                    // 老师需要判断认证
                    if (AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
                        showAttestationDialog();
                        break;
                    }
                }
                UserInfo user = UserInfo.instance(this);
                // Sends the viewer's id and token with the viewed id; the reply returns under
                // ATTENTION.
                HttpMethod.attention(user.getId(), user.getToken(), id, this, ATTENTION);
                break;
            case R.id.tv_tab_chat:
                //聊天
                if (!UserInfo.instance(this).isLogin()) {
                    ToastUtil.makeShortText(this, "您还没有登录");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                if (UserInfo.instance(this).getIdentity() == Identity.TCH) {
                    // 老师需要判断认证
                    if (AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
                        showAttestationDialog();
                        break;
                    }
                }
                // Chat also requires the viewed user to be certified; bean is set here because the
                // tab is enabled only after the page loads.
                if (bean.getCertification() != AuthorType.Identity) {
                    ToastUtil.makeShortText(this, "对方还没有认证,还不能和ta聊天");
                    break;
                }
                // Chat id stored as the tab's tag by the page response; with a null tag nothing
                // opens.
                String hxId = (String) v.getTag();
                if (hxId != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", hxId);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("toChatUserLogo", userLogo);
                    intent.putExtra("identity", "2");
                    intent.putExtra("userName", tvName.getText());
                    intent.putExtra("uid", id);
                    startActivity(intent);
                }
                break;
            case R.id.iv_play:

                // Plays the video URI set by the synopsis response and hides the play button until
                // onCompletion shows it again.
                videoView1.start();

                iv_paly.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Offers to open TeacherAttestation or cancel; both buttons dismiss the dialog first.
     */
    private void showAttestationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("您还未认证,请认证后享受此功能").setPositiveButton("去认证", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(ctx, TeacherAttestation.class);
                startActivity(intent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private ArrayList<Exhibition> showList;
    private TeacherHomeAdapter showAdapter;
    /**
     * Opens concert details for the tapped exhibition, passing its voice id as a string under
     * "conId".
     */
    private AdapterView.OnItemClickListener gvShowItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ctx, ConcertDetailsActivity.class);
            int conId = ((Exhibition) parent.getAdapter().getItem(position)).getVoice_id();
            intent.putExtra("conId", conId + "");
            startActivity(intent);
        }
    };

    private ArrayList<Exhibition> likeList;
    private TeacherHomeAdapter likeAdapter;
    /**
     * Liked items open the same details screen, keyed the same way.
     */
    private AdapterView.OnItemClickListener gvLikeItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ctx, ConcertDetailsActivity.class);
            int conId = ((Exhibition) parent.getAdapter().getItem(position)).getVoice_id();
            intent.putExtra("conId", conId + "");
            startActivity(intent);
        }
    };

    private ArrayList<Circle> circleList;
    private CircleAdapter circleAdapter;
    /**
     * Opens circle details with the tapped post's id.
     */
    private AdapterView.OnItemClickListener lvCircleItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ctx, CircleDeatilsActivity.class);
            String circleId = ((Circle) parent.getAdapter().getItem(position)).getId();
            intent.putExtra("circleId", circleId);
            startActivity(intent);
        }
    };

    // 老师简介
    private TextView tvAge;
    /**
     * Description page views, bound in initData from the inflated layout and filled from the
     * synopsis response.
     */
    private TextView tvSpecialty;
    private TextView tvCollege;
    private TextView tvCost;
    private TextView tvRank;
    private TextView tvObject;
    private TextView tvArea;
    private TextView tvAwards;
    private TextView tvDescription;
    private ImageView iv_paly;
    private RelativeLayout layout_vidoe_des;

    private TextView tv_video_des;

    private VideoView videoView1;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // After playback ends the play button returns, so the video can be started again.
        iv_paly.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab row in step when the user swipes the pager.
        showTab(position);

    }

    /**
     * Each of these getters requests its list's current page number; onRefresh raises the number
     * before calling.
     */
    private void getCircle() {
        HttpMethod.nearbyTeacherCircle(id, circlePage + "", this, KEY_NEARBY_CIRCLE);
    }

    private void getLike() {
        HttpMethod.nearbyLikeLove(id, likePage + "", this, KEY_NEARBY_LIKELOVE);
    }

    private void getExhibition() {
        HttpMethod.nearbyExhibition(id, showPage + "", this, KEY_NEARBY_EXHIBITION);
    }

    /**
     * The description is not paged and is requested once.
     */
    private void getSynopsis() {
        HttpMethod.nearbySynopsis(id, this, KEY_NEARBY_SYNOPSIS);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging saves the offset of the page being left; idle scrolls to the offset saved for
        // the page now shown, which is 0 if never saved.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                svextend.scrollTo(0, scrollToPurPager[viewpager.getCurrentItem()]);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                scrollToPurPager[viewpager.getCurrentItem()] = svextend.getScrollY();
                break;
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Every response ends the refresh spinner, whichever request it answers.
        svextend.onRefreshComplete();
        if (resultCode == KEY_NEARBY_TECHERPAGE) {
            Bundle bundle = ParserFactory.parseNearbyTeacherpage(responseInfo);
            if (bundle != null) {
                // In every branch a state of 1 means success; any other state shows the server's
                // message.
                int state = bundle.getInt("state");
                if (state == 1) {
                    // Chat becomes usable only now that bean and the chat id tag are set.
                    tvTabChat.setEnabled(true);
                    bean = (NearbyTeacherPage) bundle.getSerializable("data");
                    userLogo = bean.getLogo();
                    // UI 赋值
                    BitmapUtil.displayHeader(ctx, iv_head, bean.getLogo());
                    tvTabChat.setTag(bean.getHxId());
                    tvAttention.setText(bean.getGuan() + "");
                    tvFans.setText(bean.getCounts() + "");
                    tvName.setText(bean.getName());
                    // Certified shows the red badge and unauthorized its own icon; other types
                    // leave the image unchanged.
                    if (bean.getCertification() == AuthorType.Identity) {
                        ivAuthorized.setImageResource(R.drawable.icon_authorized_red_81x34);
                    } else if (bean.getCertification() == AuthorType.UnAuthored) {
                        ivAuthorized.setImageResource(R.drawable.icon_unauthorized_81x34);
                    }
                    // Gender 1 and 2 pick the cartoon icons; any other value clears the image with
                    // resource 0.
                    if (bean.getGender() == 1) {
                        iv_sex.setImageResource(R.drawable.icon_male_cartoon);
                    } else if (bean.getGender() == 2) {
                        iv_sex.setImageResource(R.drawable.icon_female_cartoon);
                    } else {
                        iv_sex.setImageResource(0);
                    }
                } else {
                    ToastUtil.makeShortText(ctx, bundle.getString("message"));
                }
            }
        } else if (resultCode == KEY_NEARBY_SYNOPSIS) {
            Bundle bundle = ParserFactory.parseSynopsis(responseInfo);
            if (bundle != null) {
                int state = bundle.getInt("state");
                if (state == 1) {
                    // This local bean shadows the field; the field stays the page profile used by
                    // chat.
                    Synopsis bean = (Synopsis) bundle.getSerializable("data");
                    tvAge.setText(bean.getAge());
                    tvSpecialty.setText(bean.getMusic_name());
                    tvCollege.setText(bean.getSchool());
                    tvCost.setText(bean.getExpense() + "元");

                    // Rank strings "1" to "4" map to A up to AAA+, e.g. "3" shows AAA; any other
                    // value leaves the text unchanged.
                    if (bean.getRank().equals("4")) {
                        tvRank.setText("AAA+");
                    } else if (bean.getRank().equals("3")) {
                        tvRank.setText("AAA");
                    } else if (bean.getRank().equals("2")) {
                        tvRank.setText("AA");

                    } else if (bean.getRank().equals("1")) {
                        tvRank.setText("A");
                    }

                    // Shows the age range only when both ends are present, e.g. "5" and "12" give
                    // "5岁-12岁".
                    if (!TextUtils.isEmpty(bean.getTea_object_one()) && !TextUtils.isEmpty(bean.getTea_object_two())) {
                        tvObject.setText(bean.getTea_object_one() + "岁-" + bean.getTea_object_two() + "岁");
                    }
                    tvArea.setText(bean.getTea_area());
                    tvAwards.setText(bean.getAwards());
                    tvDescription.setText(bean.getContent());

                    String video_url = bean.getVideo();

                    // With no video URL all video views are hidden; otherwise the URI is loaded
                    // and the play button shown, and playback waits for a tap.
                    if (TextUtils.isEmpty(video_url)) {
                        videoView1.setVisibility(View.GONE);
                        layout_vidoe_des.setVisibility(View.GONE);
                        iv_paly.setVisibility(View.GONE);
                        tv_video_des.setVisibility(View.GONE);

                    } else {
                        videoView1.setVisibility(View.VISIBLE);

                        Uri uri = Uri.parse(video_url);
                        videoView1.setVideoURI(uri);

                        layout_vidoe_des.setBackgroundColor(getResources().getColor(R.color.trans));
                        iv_paly.setVisibility(View.VISIBLE);
                        tv_video_des.setVisibility(View.GONE);

                    }
                } else {
                    ToastUtil.makeShortText(ctx, bundle.getString("message"));
                }
            }
        } else if (resultCode == KEY_NEARBY_EXHIBITION) {
            Bundle bundle = ParserFactory.parseExhibition(responseInfo);
            if (bundle != null) {
                int state = bundle.getInt("state");
                if (state == 1) {
                    // A non-empty page is appended to showList, so later pages extend what is
                    // shown; an empty or missing list ends paging for exhibitions.
                    ArrayList<Exhibition> list = (ArrayList<Exhibition>) bundle.getSerializable("list");
                    if (list != null && list.size() > 0) {
                        showList.addAll(list);
                        showAdapter.notifyDataSetChanged();
                    } else {
                        // 没有数据了
                        exhibitionHasMore = false;
                        ToastUtil.makeShortText(ctx, "全部内容加载完成");
                    }
                } else {
                    ToastUtil.makeShortText(ctx, bundle.getString("message"));
                }
            }
        } else if (resultCode == KEY_NEARBY_LIKELOVE) {
            // Liked performances use the same parser and item type as exhibitions.
            Bundle bundle = ParserFactory.parseExhibition(responseInfo);
            if (bundle != null) {
                int state = bundle.getInt("state");
                if (state == 1) {
                    ArrayList<Exhibition> list = (ArrayList<Exhibition>) bundle.getSerializable("list");
                    if (list != null && list.size() > 0) {
                        likeList.addAll(list);
                        likeAdapter.notifyDataSetChanged();
                    } else {
                        likeHasMore = false;
                        // 没有数据了
                        ToastUtil.makeShortText(ctx, "全部内容加载完成");
                    }
                } else {
                    ToastUtil.makeShortText(ctx, bundle.getString("message"));
                }
            }
        } else if (resultCode == KEY_NEARBY_CIRCLE) {
            Bundle bundle = ParserFactory.parseCircle(responseInfo);
            if (bundle != null) {
                int state = bundle.getInt("state");
                if (state == 1) {
                    // Circle pages append to circleList; an empty or missing list ends paging for
                    // the circle page.
                    ArrayList<Circle> list = (ArrayList<Circle>) bundle.getSerializable("list");
                    if (list != null && list.size() > 0) {
                        circleList.addAll(list);
                        circleAdapter.notifyDataSetChanged();
                    } else {
                        // 没有数据了
                        circleHasMore = false;
                        ToastUtil.makeShortText(ctx, "全部内容加载完成");
                    }

                } else {
                    ToastUtil.makeShortText(ctx, bundle.getString("message"));
                }
            }
        } else if (resultCode == ATTENTION) {
            // The follow reply is read only for its state and message.
            Bundle bundle = ParserFactory.parseCircle(responseInfo);
            if (bundle != null) {
                int state = bundle.getInt("state");
                if (state == 1) {
                    ToastUtil.makeShortText(this, "已关注");
                } else {
                    ToastUtil.makeShortText(ctx, bundle.getString("message"));
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Page 0 has nothing to page and ends at once; pages 1 to 3 raise their page number and
        // request it while more remain, otherwise they just end the refresh.
        int i = viewpager.getCurrentItem();
        if (i == 0) {
            refreshView.onRefreshComplete();
        } else if (i == 1) {
            if (exhibitionHasMore) {
                // The counter rises before the request, so the request sends the new value; the
                // spinner then stops in onSuccessHttp.
                showPage++;
                getExhibition();
            } else {
                refreshView.onRefreshComplete();
            }
        } else if (i == 2) {
            if (likeHasMore) {
                likePage++;
                getLike();
            } else {
                refreshView.onRefreshComplete();
            }
        } else if (i == 3) {
            if (circleHasMore) {
                circlePage++;
                getCircle();
            } else {
                refreshView.onRefreshComplete();
            }
        }
    }

}
