/*
 * Shows one news item: a header with title, date, like and comment counters and a WebView with the
 * article body, above a paged, pull-to-refresh list of comments. initData starts three loads for
 * the id from the intent: a summary request, the WebView URL and page 1 of comments. Every HTTP
 * result comes back through onSuccessHttp, which branches on the result code to fill the header,
 * flip the like state, add a posted comment at the top or append a page. One EditPopupWindow
 * serves both new comments and replies, with replyToId holding the target between opening it and
 * pressing send. ShareSDK handles sharing, and a Handler turns its callbacks into toasts.
 */
package com.obbero.concertperformer.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.dialog.EditPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 资讯详情界面
 *
 */
public class InfoDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener, PlatformActionListener,AdapterView.OnItemClickListener{
    private PullToRefreshListView ptrListView;
    private EditPopupWindow editPopupWindow;
    // 当前评论回复的对象，为空时为直接评论
    private String replyToId;
    /**
     * Wraps the same list instance held in the list field, so every change to that list must be
     * followed by notifyDataSetChanged for the screen to match.
     */
    private InfoDetailsAdapter adapter;
    /**
     * Each comment is a string map with keys such as from_id, comment_id and content, plus isMe
     * set to "1" for comments posted from this screen, which is what enables deleting them.
     */
    private ArrayList<HashMap<String, String>> list;

    /**
     * Set only from the "info_id" extra; the summary, comment, like, delete and share requests all
     * use it.
     */
    private String infoId;
    /**
     * One-based comment page number: pull-down resets it to 1 and pull-up adds 1 before each
     * request.
     */
    private int page = 1;

    private TextView tvLoveNum;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvCommentNum;
    private WebView wv;
    private PopupWindow popShare;

    private String infoName;
    private String addTime;
    private String commentNum;
    private String pariseNum;
    private String isParise;

    /**
     * The four share fields stay null until the summary request succeeds, so a share started
     * before that sends null title, text, URL and image.
     */
    private String shareUrl;
    private String shareContext;
    private String shareTitle;
    private String shareImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info_details);
        initView();
        // initView must run first, because initData configures the WebView and sends requests
        // whose responses write into the views it looks up.
        initData();
    }

    private void initView() {
        initTitle(true, true, true, false, false, R.drawable.icon_back, "资讯详情", R.drawable.icon_share, "", "");
        registBack();
        findViewById(R.id.right_iv).setOnClickListener(this);

        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrlistview);
        View headview = LayoutInflater.from(this).inflate(R.layout.headview_infodetails_head, null);
        // The header holds the counters and the WebView, so it scrolls with the comments. Because
        // it sits at the top of the list, list positions are shifted against indexes into the list
        // field.
        ptrListView.getRefreshableView().addHeaderView(headview);
        ptrListView.getRefreshableView().setOnItemClickListener(this);
        ptrListView.getRefreshableView().setOnItemLongClickListener(this);
        list = new ArrayList<>();
        adapter = new InfoDetailsAdapter(this, list);
        ptrListView.setAdapter(adapter);
        // BOTH turns on pull-down (reload from page 1) and pull-up (next page).
        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrListView.setOnRefreshListener(this);

        tvLoveNum = (TextView) headview.findViewById(R.id.tv_love_num);
        tvTitle = (TextView) headview.findViewById(R.id.tv_info_title);
        tvDate = (TextView) headview.findViewById(R.id.tv_date);
        tvCommentNum = (TextView) headview.findViewById(R.id.tv_edit_num);

        tvCommentNum.setOnClickListener(this);
        tvLoveNum.setOnClickListener(this);
        wv = (WebView) headview.findViewById(R.id.webView1);
    }

    private void initData() {
        Intent i = getIntent();
        ShareSDK.initSDK(this);
        // Without an info id there is nothing to load, so the activity closes right away.
        if (i.hasExtra("info_id")) {
            infoId = i.getStringExtra("info_id");
            wv.getSettings().setJavaScriptEnabled(true);
            wv.setBackgroundColor(0);
            wv.setWebViewClient(new WebViewClient());
            // Summary request: its result (HOMEPAGE_CONSULTHALF_CODE) fills title, date, counters,
            // like icon and share fields.
            HttpMethod.consultHalf(UserInfo.instance(this).getId(), UserInfo.instance(this).getToken(), infoId, this, UrlConfig.HOMEPAGE_CONSULTHALF_CODE);
            // The article body is shown by loading the same URL that is later used as the share
            // link.
            wv.loadUrl(HttpMethod.getConsultParticulars(infoId));
            // First comments page; page is 1 here, so the request sends "1".
            HttpMethod.homePageComment(UserInfo.instance(this).getId(), UserInfo.instance(this).getToken(), infoId, page + "", this, UrlConfig.HOMEPAGE_COMMENT_CODE);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_love_num://喜欢
                // Liking, commenting and replying all use the same gate: a guest is sent to
                // LoginActivity, and a teacher account has to have AuthorType.Identity
                // certification first.
                if (!UserInfo.instance(this).isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (UserInfo.instance(this).getIdentity() == Identity.TCH) {// 老师身份需要认证
                    AuthorType type = AuthorType.getInstance(UserInfo.instance(this).getCertification());
                    if(type!= AuthorType.Identity){
                        ToastUtil.makeShortText(ctx, "您还未认证");
                        return;
                    }
                }
                // Disabled until the toggle response arrives, so repeated taps can't send
                // overlapping like and unlike requests. The response branch enables it again.
                tvLoveNum.setEnabled(false);
                HttpMethod.homePageOperationConsult(UserInfo.instance(this).getId(), UserInfo.instance(this).getToken(), infoId, this, UrlConfig.HOMEPAGE_OPERATION_CONSULT_CODE);
                break;
            case R.id.tv_edit_num://评论
                if (!UserInfo.instance(this).isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (UserInfo.instance(this).getIdentity() == Identity.TCH) {// 老师身份需要认证
                    AuthorType type = AuthorType.getInstance(UserInfo.instance(this).getCertification());
                    if(type!= AuthorType.Identity){
                        ToastUtil.makeShortText(ctx, "您还未认证");
                        return;
                    }
                }
                showEditView(v);
                break;
            case R.id.right_iv://分享
                // The popup is built once on first tap and then only shown again, which keeps the
                // share-row click listeners wired to this activity.
                if (popShare == null) {
                    popShare = showSharePop(InfoDetailsActivity.this, v);
                } else {
                    popShare.showAsDropDown(v);
                }
                break;
            case R.id.layout_wechat://微信
                // The popup must already exist here: these three ids belong to views inside it,
                // and they only get this listener in showSharePop.
                popShare.dismiss();
                SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
                spWechat.setShareType(Platform.SHARE_WEBPAGE);
                spWechat.setTitle(shareTitle);
                spWechat.setTitleUrl(shareUrl);
                spWechat.setText(shareContext);
                spWechat.setUrl(shareUrl);
                spWechat.setImageUrl(shareImg);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.share(spWechat);
                break;
            case R.id.layout_weichatpengyou://微信朋友圈
                popShare.dismiss();

                SinaWeibo.ShareParams spWxfriend = new SinaWeibo.ShareParams();
                spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
                // Unlike the other two targets, Moments uses the item name as its title, not the
                // fixed share title.
                spWxfriend.setTitle(shareContext);
                spWxfriend.setTitleUrl(shareUrl);
                spWxfriend.setText(shareContext);
                spWxfriend.setUrl(shareUrl);
                spWxfriend.setImageUrl(shareImg);
                Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
                wxfriend.setPlatformActionListener(this);
                wxfriend.share(spWxfriend);
                break;
            case R.id.layout_sina://新浪微博
                popShare.dismiss();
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
        }
    }

    /**
     * 显示分享对话框
     *
     * @param context 上下文
     * @param view    显示位置
     * @return 分享窗口
     */
    private PopupWindow showSharePop(Context context, View view) {
        View popupWindow = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        RelativeLayout layout_sina = (RelativeLayout) popupWindow.findViewById(R.id.layout_sina);
        RelativeLayout layout_weichatpengyou = (RelativeLayout) popupWindow.findViewById(R.id.layout_weichatpengyou);
        RelativeLayout layout_wechat = (RelativeLayout) popupWindow.findViewById(R.id.layout_wechat);
        layout_sina.setOnClickListener(this);
        layout_weichatpengyou.setOnClickListener(this);
        layout_wechat.setOnClickListener(this);
        PopupWindow pop = new PopupWindow(popupWindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup closes it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAsDropDown(view);
        return pop;
    }

    private void showEditView(View v) {
        // With no target, the send request carries a null reply id and is posted as a direct
        // comment on the item.
        showEditView(v, null);
    }

    private void showEditView(View v, final String to_id) {
        // Stored in a field, not captured by the listener, because the listener is built only
        // once. At send time it reads whatever target the last showEditView call set.
        replyToId = to_id;
        if (editPopupWindow == null) {
            editPopupWindow = new EditPopupWindow(this);
            editPopupWindow.setEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME send action triggers a post; the text is trimmed first, so
                    // input made only of spaces counts as empty.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        String content = v.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.makeShortText(ctx, "请输入内容");
                        } else {
                            HttpMethod.homePageCommentConsult(UserInfo.instance(ctx).getId(), UserInfo.instance(ctx).getToken(), infoId, content, replyToId, ctx, UrlConfig.HOMEPAGE_COMMENT_CONSULT_CODE);
                        }
                    }
                    // Returns true for every editor action, so the keyboard does not run its
                    // default handling for any of them.
                    return true;
                }
            });
        }
        editPopupWindow.show(v);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Called for every result code, including like and post responses, so a pull gesture in
        // progress is always released.
        ptrListView.onRefreshComplete();
        if (resultCode == UrlConfig.HOMEPAGE_CONSULTHALF_CODE) {
            // Also enabled here so the like button works once the summary has arrived.
            tvLoveNum.setEnabled(true);
            Bundle bundle = ParserFactory.parseConsultHalf(responseInfo);
            if (bundle != null) {
                if (bundle.getInt("state") == 1) {
                    infoName = bundle.getString("info_name");
                    addTime = bundle.getString("add_time");
                    commentNum = bundle.getString("commentnum");
                    pariseNum = bundle.getString("parisenum");
                    isParise = bundle.getString("isparise");
                    shareImg=bundle.getString("info_pic");
                    shareContext=infoName;
                    shareTitle = "我是演奏家";
                    shareUrl = HttpMethod.getConsultParticulars(infoId);

                    tvTitle.setText(infoName);
                    tvDate.setText(addTime);
                    tvCommentNum.setText(commentNum);
                    tvLoveNum.setText(pariseNum);
                    // isparise "1" means the current user already likes this item; any other
                    // value, or none, shows the empty heart.
                    if (isParise != null && isParise.equals("1")) {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_love);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvLoveNum.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_unlove);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvLoveNum.setCompoundDrawables(drawable, null, null, null);
                    }
                }else{
                    String msg = bundle.getString("message");
                    ToastUtil.makeShortText(this,msg);
                }
            }
        } else if (resultCode == UrlConfig.HOMEPAGE_OPERATION_CONSULT_CODE) {
            tvLoveNum.setEnabled(true);
            Bundle bundle = ParserFactory.parseHomePageOperationConsult(responseInfo);
            if (bundle != null) {
                if (bundle.getInt("state") == 1) {
                    String content = bundle.getString("content");
                    // The request toggles the like state, and the returned content text says which
                    // way it went. Only "点赞成功" counts as liked; any other text is treated as an
                    // unlike.
                    if (content != null && content.equals("点赞成功")) {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_love);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvLoveNum.setCompoundDrawables(drawable, null, null, null);
                        changedLoveNum(tvLoveNum, true);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_unlove);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvLoveNum.setCompoundDrawables(drawable, null, null, null);
                        changedLoveNum(tvLoveNum, false);
                    }
                }else{
                    String msg = bundle.getString("message");
                    ToastUtil.makeShortText(this,msg);
                }
            }
        } else if (resultCode == UrlConfig.HOMEPAGE_COMMENT_CONSULT_CODE) {
            Bundle bundle = ParserFactory.parseHomePageCommentConsult(responseInfo);
            if (bundle != null) {
                if (bundle.getInt("state") == 1) {
                    ToastUtil.makeLongText(this, "评论成功");
                    // The count is taken from the stored string, with 0 given as the fallback, not
                    // from the TextView. Example: commentNum "12" becomes 13, and both the field
                    // and the label show "13".
                    int cNum = StringUtil.toInt(commentNum, 0);
                    commentNum = ++cNum + "";
                    tvCommentNum.setText(cNum + "");
                    // Clearing the input before closing means the next time the popup opens it is
                    // empty, for a new comment or for a reply.
                    editPopupWindow.getEtInput().getEditableText().clear();
                    editPopupWindow.dismiss();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("from_id", bundle.getString("from_id"));
                    map.put("from_name", bundle.getString("from_name"));
                    map.put("to_name", bundle.getString("to_name"));
                    map.put("to_id", bundle.getString("to_id"));
                    map.put("content", bundle.getString("content"));
                    map.put("add_time", bundle.getString("add_time"));
                    map.put("consult_id", bundle.getString("consult_id"));
                    map.put("comment_id", bundle.getString("comment_id"));
                    // Marking the new entry as the user's own lets it be long-pressed to delete
                    // without reloading the list.
                    map.put("isMe", "1");
                    // Added at index 0, so it appears directly below the header as the newest
                    // entry.
                    list.add(0, map);
                    adapter.notifyDataSetChanged();
                }else{
                    String msg = bundle.getString("message");
                    ToastUtil.makeShortText(this,msg);
                }
            }
        } else if (resultCode == UrlConfig.HOMEPAGE_COMMENT_CODE) {
            Bundle bundle = ParserFactory.parseHomePageComment(responseInfo);
            if (bundle != null) {
                if (bundle.getInt("state") == 1) {
                    ArrayList<HashMap<String, String>> list = (ArrayList) bundle.getSerializable("list");
                    // A page with no list means no more comments. The list is kept as it is, and
                    // page keeps its incremented value.
                    if (list == null) {
                        ToastUtil.makeLongText(this, "全部内容加载完成");
                    } else {
                        // Appended after the earlier pages; a pull-down clears the list first, so
                        // page 1 is not doubled.
                        this.list.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    String msg = bundle.getString("message");
                    ToastUtil.makeShortText(this,msg);
                }
            }
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode, Object extraData) {
        super.onSuccessHttp(responseInfo, resultCode, extraData);
        if (resultCode == UrlConfig.HOMEPAGE_DEL_COMMENT_CODE) {
            Bundle bundle = ParserFactory.parseBase(responseInfo);
            if (bundle != null) {
                if (bundle.getInt("state") == 1) {
                    // extraData is the list index passed with the delete request. The size check
                    // skips the removal if the list has become shorter since, for example after a
                    // pull-down cleared it while the request was pending.
                    if (list != null && list.size() > (Integer) extraData) {
                        list.remove(((Integer) extraData).intValue());
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    String msg = bundle.getString("message");
                    ToastUtil.makeShortText(this,msg);
                }
            }
        }
    }

    /**
     * Reads the counter from the label itself. Liking adds one; unliking subtracts one but never
     * goes below "0". Example: "0" unliked stays "0", "5" liked becomes "6". Text that is not a
     * number leaves the label unchanged.
     */
    private void changedLoveNum(TextView tv, boolean increase) {
        if (tv != null) {
            try {
                Integer count = Integer.valueOf(tv.getText().toString().trim());
                tv.setText(increase ? ("" + ++count) : (count > 0 ? ("" + --count) : "0"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sticky post is kept by EventBus after it is sent, so a subscriber for the
        // "tag_home_re" tag that registers later still gets it.
        EventBus.getDefault().postSticky("re", "tag_home_re");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        // The old comments are removed before page 1 is requested, so its response fills an empty
        // list and entries don't appear twice.
        list.clear();
        adapter.notifyDataSetChanged();
        HttpMethod.homePageComment(UserInfo.instance(this).getId(), UserInfo.instance(this).getToken(), infoId, page + "", this, UrlConfig.HOMEPAGE_COMMENT_CODE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page += 1;
        HttpMethod.homePageComment(UserInfo.instance(this).getId(), UserInfo.instance(this).getToken(), infoId, page + "", this, UrlConfig.HOMEPAGE_COMMENT_CODE);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        boolean result = true;
        // The parent adapter is the one the ListView holds, which includes header rows, so
        // position counts those rows as well.
        HashMap<String, String> item = (HashMap<String, String>) parent.getAdapter().getItem(position);
        // 头部视图没有对应的数据
        if (item == null) {
            return false;
        }
        String isMe = item.get("isMe");
        final String comment_id = item.get("comment_id");
        // Only comments marked isMe can be deleted; a long press on any other comment is returned
        // as handled with no action.
        if (isMe != null && isMe.equals("1")) {
            new AlertDialog.Builder(ctx).setMessage("是否删除该条评论?").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Subtracting 2 changes the list position into an index in the list field, on
                    // the basis that two header rows come before the first comment. Example:
                    // position 2 is index 0, the newest comment. The index comes back as extraData
                    // in the delete response.
                    HttpMethod.homePageDelComment(UserInfo.instance(ctx).getId(), UserInfo.instance(ctx).getToken(), comment_id, ctx, UrlConfig.HOMEPAGE_DEL_COMMENT_CODE, position - 2);

                }
            }).setNegativeButton("取消", null).show();
            result = false;
        }
        return result;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // The ShareSDK callbacks only send a message code (0 cancel, 1 success, 2 error); the
        // toast is shown by the handler below.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        handler.sendEmptyMessage(2);

    }

    //分享结果
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(InfoDetailsActivity.this, "取消分享", 1000).show();
            } else if (msg.what == 1){
                Toast.makeText(InfoDetailsActivity.this, "分享成功", 1000).show();
            }else{
                Toast.makeText(InfoDetailsActivity.this, "分享错误", 1000).show();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!UserInfo.instance(this).isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (UserInfo.instance(this).getIdentity() == Identity.TCH) {// 老师身份需要认证
            AuthorType type = AuthorType.getInstance(UserInfo.instance(this).getCertification());
            if(type!= AuthorType.Identity){
                ToastUtil.makeShortText(ctx, "您还未认证");
                return;
            }
        }
        // 头部视图没有对应的数据
        HashMap item = (HashMap) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        String fromId = (String) item.get("from_id");
        // The reply target is the comment's author; replying to your own comment is refused here
        // and not sent to the server.
        if(fromId.equals(UserInfo.instance(ctx).getId())){
            ToastUtil.makeLongText(this,"自己不能回复自己");
            return;
        }
        // Opens the same editor as a direct comment, but with fromId as the reply target, so the
        // next send posts a reply to that author.
        showEditView(parent, fromId);

    }
}
