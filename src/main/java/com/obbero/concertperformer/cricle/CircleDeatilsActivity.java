/*
 * Shows one circle post with its author, text, pictures, likers and a paged list of comments, and
 * lets the user like or unlike it, comment or reply, and delete it if they wrote it. The post
 * header is a view added above the pull-to-refresh list. Each network call passes this activity
 * and a request code, so every result is handled by the matching branch of onSuccessHttp. The
 * detail response rebuilds the header and appends its page of comments to commentList, which the
 * adapter shares. After a successful like or comment the screen resets to page 1, clears the
 * comments and requests the detail again, while commentId carries the reply target from a tapped
 * row to the next post.
 */
package com.obbero.concertperformer.cricle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.FlowLayout;
import com.obbero.concertperformer.view.RoundImageView;
import com.obbero.concertperformer.view.photoview.LookBigActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 圈子详情
 *
 */
public class CircleDeatilsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView ptrListView;
    /**
     * The inner list of ptrListView; it carries viewHead as a non-selectable header above the
     * comment rows.
     */
    private ListView mListView;
    /**
     * Page number sent as text with each detail request: 1 on first load and after every reset,
     * raised by one on each pull-up.
     */
    private int currentPage = 1;
    private CircleDetailAdapter adapter;
    /**
     * The adapter holds this same list instance, so rows change through clear or addAll followed
     * by notifyDataSetChanged; the list is never replaced.
     */
    private ArrayList<HashMap<String, String>> commentList;
    private int commentCount;
    private int loveCount;
    /**
     * Whether the current user has liked the post, as last reported by is_praise in a detail
     * response; read after a like request to pick the message and icon.
     */
    private boolean isPraise = false;
    private String circleId;

    private ImageView iv_user_logo;
    private ImageView iv_love;
    private TextView tv_name;
    private TextView tv_context;
    private TextView tv_date;
    private FlowLayout logo_layout;
    private FlowLayout img_layout;
    private int currentPos;
    private View viewHead;
    /**
     * Screen width in pixels, used to size the picture thumbnails three to a row.
     */
    private int dispalyWidth;
    /**
     * Picture URLs from the latest detail response; thumbnail click listeners read this field when
     * tapped and hand the whole list to the viewer.
     */
    private ArrayList<String> piclist;
    private UserInfo user;
    private EditText et_context;
    /**
     * Posts the typed text when Enter is released. Returning false leaves the key event to the
     * EditText as well.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View v, final int keyCode, KeyEvent event) {
            // Checking only ACTION_UP sends one request per press of Enter, not one for the down
            // event and another for the up event.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {//监听回车键
                // Only a user whose identity is TCH is checked: unless their certification maps to
                // AuthorType.Identity they are stopped with a toast, and every other identity goes
                // through. The same test guards liking and replying.
                if (UserInfo.instance(ctx).getIdentity() == Identity.TCH && AuthorType.getInstance(UserInfo.instance(ctx).getCertification()) != AuthorType.Identity) {
                    ToastUtil.makeShortText(ctx, "您还未认证");
                } else {
                    String context = et_context.getText().toString();
                    // An empty commentId comments on the post, while a from_id set by
                    // showCommentOther makes it a reply. The text is sent as typed, empty or not.
                    HttpMethod.commentcircle(circleId, user.getId(), user.getToken(), commentId, context, CircleDeatilsActivity.this, UrlConfig.CIRCLE_COMMENTCIRCLE_CODE, null);
                }

            }
            return false;
        }
    };
    private TextView tv_delete;
    /**
     * Reply target: "" for a comment on the post itself, a commenter's from_id after a row is
     * tapped, and back to "" after a comment succeeds.
     */
    private String commentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_circle_detail);
        initView();
        initData();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_back, "详情", -1, "", "");
        registBack();

        dispalyWidth = getResources().getDisplayMetrics().widthPixels;
        currentPos = getIntent().getIntExtra("postion", -1);
        circleId = getIntent().getStringExtra("circleId");
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        et_context = (EditText) findViewById(R.id.et_context);

        et_context.setOnKeyListener(keyListener);
        // Inflated without a parent; the ListView lays it out once it is added as a header.
        viewHead = getLayoutInflater().inflate(R.layout.item_circle_details_head, null);
        tv_delete = (TextView) viewHead.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_context = (TextView) viewHead.findViewById(R.id.tv_context);
        tv_date = (TextView) viewHead.findViewById(R.id.tv_date);
        tv_name = (TextView) viewHead.findViewById(R.id.tv_name);
        iv_user_logo = (ImageView) viewHead.findViewById(R.id.iv_user_logo);
        iv_love = (ImageView) viewHead.findViewById(R.id.iv_love);
        iv_love.setOnClickListener(this);
        logo_layout = (FlowLayout) viewHead.findViewById(R.id.logo_layout);
        img_layout = (FlowLayout) viewHead.findViewById(R.id.img_layout);
        mListView = ptrListView.getRefreshableView();
        // With isSelectable false, taps on the header are not reported as item clicks, though it
        // still takes a list position.
        mListView.addHeaderView(viewHead, null, false);
        ptrListView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page.
        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrListView.setOnRefreshListener(this);
        ptrListView.setOnItemClickListener(this);

        // Shared user record whose id and token go with every request from this screen.
        user = UserInfo.instance(this);
        // First page request; the header stays blank until its response arrives.
        HttpMethod.dynamicshow(circleId, user.getId(), user.getToken(), currentPage + "", this, UrlConfig.CIRCLE_DYNAMICSHOW_CODE, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("loveCount", loveCount);
        map.put("commentCount", commentCount);
        map.put("currentPos", currentPos);
        // The map is posted sticky so a subscriber that registers after this screen closes still
        // receives it. The counts come from the latest 84 response, and currentPos comes from the
        // "postion" extra, which only the All feed puts (-1 otherwise: no row of that feed).
        EventBus.getDefault().postSticky(map, "tag_circle_re");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        commentList = new ArrayList<HashMap<String, String>>();
        adapter = new CircleDetailAdapter(ctx, commentList);
        ptrListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // There is no confirmation step; a reply with state 1 shows a toast and finishes
                // this screen.
                HttpMethod.deldynami(circleId, user.getId(), user.getToken(), this, UrlConfig.CENTER_DELDYNAMIC_CODE, null);
                break;
            case R.id.iv_love:
                if (UserInfo.instance(this).getIdentity() == Identity.TCH && AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
                    ToastUtil.makeShortText(ctx, "您还未认证");
                } else {
                    // The same request is sent to like or to unlike. The reply branch reads
                    // isPraise, which still holds the state from before the tap, to choose the
                    // message and icon.
                    HttpMethod.circlepraise(circleId, user.getId(), user.getToken(), this, UrlConfig.CIRCLE_CIRCLEPRAISE_CODE, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Page 1 replaces the list instead of appending to it, so the old rows are cleared first.
        currentPage = 1;
        commentList.clear();
        adapter.notifyDataSetChanged();
        HttpMethod.dynamicshow(circleId, user.getId(), user.getToken(), currentPage + "", this, UrlConfig.CIRCLE_DYNAMICSHOW_CODE, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request, so the response is appended after the rows
        // already shown.
        currentPage++;
        HttpMethod.dynamicshow(circleId, user.getId(), user.getToken(), currentPage + "", this, UrlConfig.CIRCLE_DYNAMICSHOW_CODE, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (UserInfo.instance(this).getIdentity() == Identity.TCH && AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
            ToastUtil.makeShortText(ctx, "您还未认证");
        } else {
            // the list holds the pull-to-refresh header and the detail header before the comments
            String from_id = commentList.get(position - 2).get("from_id");
            // For example, a tap on list position 2 reads commentList.get(0), the first comment.
            String from_name = commentList.get(position - 2).get("from_name");
            // Only the reply target and hint change here; nothing is sent until Enter is pressed
            // in the field.
            showCommentOther(from_id, from_name);
        }
    }

    /**
     * 评论其他人
     *
     * @param fromName
     */
    private void showCommentOther(String from_id, String fromName) {
        et_context.requestFocus();
        // The next Enter press sends this id as commentId, which turns the comment into a reply to
        // that user.
        commentId = from_id;
        et_context.setHint("回复 " + fromName);
        StringUtil.ShowKeyboard(et_context);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == UrlConfig.CIRCLE_DYNAMICSHOW_CODE) {
            Bundle bundle = ParserFactory.parseDynamicshow(responseInfo);
            // State 1 means success; any other value shows the server's message instead.
            if (bundle.getInt("state") == 1) {

                // The comment, praise and pic lists come out of the parsed Bundle as Serializable
                // and are cast back to their list types.
                ArrayList<HashMap<String, String>> commentlist = (ArrayList<HashMap<String, String>>) bundle.getSerializable("comment");
                ArrayList<HashMap<String, String>> praiselist = (ArrayList<HashMap<String, String>>) bundle.getSerializable("praise");
                piclist = (ArrayList<String>) bundle.getSerializable("pic");
                // A null or empty page means there are no more comments; the header below is still
                // refreshed from the same response.
                if (commentlist != null && commentlist.size() > 0) {
                    commentList.addAll(commentlist);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeShortText(this, "全部内容加载完成");
                }
                // These counts describe the comments loaded so far, and onDestroy posts them.
                loveCount = praiselist.size();
                commentCount = commentList.size();

                // Every page response carries the post fields, so each pull-up also rewrites the
                // header.
                String user_id = bundle.getString("user_id");
                String user_logo = bundle.getString("user_logo");
                String user_name = bundle.getString("user_name");
                String content = bundle.getString("content");
                String add_time = bundle.getString("add_time");
                String is_praise = bundle.getString("is_praise");
                String identity = bundle.getString("identity");
                BitmapUtil.display(this, iv_user_logo, user_logo);

                AvatarTogoUtils.togo(this, iv_user_logo, user_id, identity);
                // "1" means the current user has already liked the post; any other value is shown
                // as not liked.
                if (is_praise.equals("1")) {
                    isPraise = true;
                    iv_love.setImageResource(R.drawable.img_circle_selected_love);
                } else {
                    isPraise = false;
                    iv_love.setImageResource(R.drawable.img_circle_defult_love);
                }

                // Delete appears only when the post's author id equals the logged-in user's id,
                // and this branch never hides it again.
                if (user_id.equals(user.getId())) {
                    tv_delete.setVisibility(View.VISIBLE);
                }
                tv_name.setText(user_name);
                tv_context.setText(content);
                tv_date.setText(add_time);

                // The picture and liker rows are both emptied before rebuilding. This runs on
                // every page and every reload, and without the reset the images would repeat.
                img_layout.removeAllViews();
                for (int i = 0; i < piclist.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    // Each thumbnail is a square a third of the width left after
                    // StringUtil.dip2px(this, 100). If that call gives 300 on a 1080-pixel screen,
                    // each side is (1080 − 300) / 3 = 260 pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((dispalyWidth - StringUtil.dip2px(this, 100)) / 3, (dispalyWidth - StringUtil.dip2px(this, 100)) / 3);
                    params.leftMargin = StringUtil.dip2px(this, 10);
                    params.topMargin = StringUtil.dip2px(this, 12);
                    imageView.setLayoutParams(params);
                    // The tag stores the picture's index so the click code knows which one was
                    // tapped; for example, the third thumbnail opens the viewer with i = 2.
                    imageView.setTag(i);
                    BitmapUtil.display(this, imageView, piclist.get(i));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img_layout.addView(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int imageIndex = (Integer) v.getTag();
                            Intent intent = new Intent(CircleDeatilsActivity.this, LookBigActivity.class);
                            // piclist is read at tap time, so the viewer gets the list from the
                            // latest response.
                            intent.putExtra("image_list", piclist);
                            intent.putExtra("i", imageIndex);
                            startActivity(intent);
                        }
                    });
                }

                logo_layout.removeAllViews();
                // One round avatar per liker, sized by dip2px(this, 35), with the liker's own id
                // and identity passed to AvatarTogoUtils.
                for (int i = 0; i < praiselist.size(); i++) {
                    String praise_identity = praiselist.get(i).get("praise_identity");
                    String praise_id = praiselist.get(i).get("praise_id");
                    RoundImageView imageView = new RoundImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StringUtil.dip2px(this, 35), StringUtil.dip2px(this, 35));
                    params.leftMargin = StringUtil.dip2px(this, 10);
                    params.topMargin = StringUtil.dip2px(this, 8);
                    params.bottomMargin = StringUtil.dip2px(this, 3);
                    imageView.setLayoutParams(params);
                    AvatarTogoUtils.togo(this, imageView, praise_id, praise_identity);
                    BitmapUtil.display(this, imageView, praiselist.get(i).get("praise_logo"));
                    logo_layout.addView(imageView);
                }
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }
            // Ends the pull indicator whether the detail request succeeded or failed.
            ptrListView.onRefreshComplete();
        }

        if (resultCode == UrlConfig.CIRCLE_CIRCLEPRAISE_CODE) {
            // The like reply is read with the detail parser only for its state and message.
            Bundle bundle = ParserFactory.parseDynamicshow(responseInfo);
            if (bundle.getInt("state") == 1) {
                // isPraise still holds the state from before the tap, so true means this request
                // removed the like.
                if (isPraise) {
                    ToastUtil.makeLongText(this, "取消赞成功");
                    iv_love.setImageResource(R.drawable.img_circle_defult_love);
                } else {
                    ToastUtil.makeLongText(this, "点赞成功");
                    iv_love.setImageResource(R.drawable.img_circle_selected_love);
                }

                // The reload fetches the liker avatars and counts again and sets isPraise anew
                // from the fresh is_praise.
                currentPage = 1;
                commentList.clear();
                adapter.notifyDataSetChanged();
                HttpMethod.dynamicshow(circleId, user.getId(), user.getToken(), currentPage + "", this, UrlConfig.CIRCLE_DYNAMICSHOW_CODE, null);

            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }
        }

        if (resultCode == UrlConfig.CIRCLE_COMMENTCIRCLE_CODE) {
            Bundle bundle = ParserFactory.parseDynamicshow(responseInfo);
            if (bundle.getInt("state") == 1) {
                ToastUtil.makeLongText(this, "评价成功");
                currentPage = 1;
                // Clearing before the reload keeps the new page 1 from being appended to the old
                // rows.
                commentList.clear();
                adapter.notifyDataSetChanged();
                // Resetting commentId and the text means the next Enter comments on the post
                // itself rather than repeating the reply.
                commentId = "";
                et_context.setText("");
                HttpMethod.dynamicshow(circleId, user.getId(), user.getToken(), currentPage + "", this, UrlConfig.CIRCLE_DYNAMICSHOW_CODE, null);
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }

        }

        if (resultCode == UrlConfig.CENTER_DELDYNAMIC_CODE) {
            Bundle bundle = ParserFactory.parseDynamicshow(responseInfo);
            if (bundle.getInt("state") == 1) {
                ToastUtil.makeLongText(this, "删除成功");
                // Finishing runs onDestroy, which still posts the counts from the last detail
                // response.
                finish();
            } else {
                String msg = bundle.getString("message");
                ToastUtil.makeLongText(this, msg);
            }

        }


    }
}
