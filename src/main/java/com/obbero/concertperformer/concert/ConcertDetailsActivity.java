/*
 * Shows one concert work: a playable video header with the author, counts and like, follow,
 * comment, share and challenge controls, over a pull-to-refresh list of its comments. Every load
 * goes through HttpMethod.odeumVideoShow with a page number and returns in onSuccessHttp, which
 * appends that page's rows to concertList and rewrites every header field from the same response.
 * The like and follow buttons flip isLove and isAttention as soon as their request is sent, and
 * the response handlers read those flipped flags to decide what to show. onResume and pull-down
 * both restart at page 1, while pull-up asks for the next page. onDestroy reports the final like
 * count back to the launching list through a sticky EventBus post.
 */
package com.obbero.concertperformer.concert;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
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
import com.obbero.concertperformer.nearby.StudentHomeActivity;
import com.obbero.concertperformer.nearby.TeacherHomeActivity;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class ConcertDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, PlatformActionListener, MediaPlayer.OnCompletionListener, AdapterView.OnItemClickListener {
	private static final int REQUEST_CODE_SEARCH_TEACHER = 1;

	/**
	 * Comment page to request next: reset to 1 by onResume and pull-down, and raised by one on
	 * each pull-up, so it only grows between resets.
	 */
	private int currentPage = 1;
	private UserInfo user;
	private View viewHead;
	private TextView tv_love, tv_comment, tv_share, tv_user_name, tv_con_time, tv_con_name, tv_con_click_num, tv_con_love, tv_con_context, tv_con_comment;
	private Button btn_con_follow;

	private ConcertDetailAdapter adapter;
	/**
	 * Holds the rows of every page loaded since the last reset, in order; the row at index i sits
	 * at list position i + 2 (see onItemClick).
	 */
	private ArrayList<HashMap<String, String>> concertList;
	/**
	 * Flipped in onClick as soon as the like request is sent, so when the response arrives it
	 * already says whether that request was a like (true) or an unlike (false).
	 */
	private boolean isLove = false;// 是否已点赞
	private boolean isAttention = false;// 是否已关注

	private String shareTitle = "我是演奏家";
	/**
	 * The %1$s slot takes the video name in onSuccessHttp.
	 */
	private static final String SHARE_CONTEXT = "%1$s这个演奏太精彩了 快来跟我PK下";
	/**
	 * Holds the unfilled template until the first detail response arrives; a share made before
	 * that sends the raw %1$s text.
	 */
	private String shareContext = SHARE_CONTEXT;
	private String shareUrl = "http://www.concertapp.example/";

	private ImageView play_btn;
	private VideoView videoview;// 用于视频播放渲染
	private ImageView iv_video_logo, iv_user_logo;
	private String sdCardPath;
	private String video_url;

	private String user_id; // 用户id
	private String conId; // 音乐会id
	/**
	 * Local like count, parsed from video_praise on each detail response and then moved by one on
	 * each successful like or unlike; onDestroy posts it back.
	 */
	private int praiseNum; // 点赞数量
	private String video_praise;// 视频赞数量
	private String identity;// 用户身份

	/**
	 * The detail response sets it: "1" enables tv_battle, "2" and "3" disable it with different
	 * backgrounds, and "4" hides the whole PK bar.
	 */
	private String concertType;// 作品类型，决定挑战按钮状态
	/**
	 * Passed unchanged to StartPkActivity when the challenge button is tapped.
	 */
	private String pkId;

	private PullToRefreshListView ptrListView;
	private ListView mListView;
	private RelativeLayout layout_pk;
	/**
	 * Built anew on each share tap; the cancel and share-target handlers dismiss the most recent
	 * one.
	 */
	private Dialog shareDialog;
	private TextView tv_battle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before initView looks up its views, and initView must run before
		// initData because initData uses mListView.
		setContentView(R.layout.layout_concert_details);
		initView();
		initData();
	}

	private void initData() {
		concertList = new ArrayList<HashMap<String, String>>();
		// The adapter starts on its own empty list; concertList is handed to it later through
		// notifyDataSetChanged(concertList).
		adapter = new ConcertDetailAdapter(ctx, new ArrayList<HashMap<String, String>>());
		mListView.setAdapter(adapter);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// ShareSDK is initialised here, before any of the share branches in onClick can call
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);

		// Stored without a trailing separator; downLoadVideo appends the name from
		// StringUtil.getUrlVideoName directly to it.
		sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

		// Id of the work, sent with every detail, like, comment, report and PK request from this
		// screen.
		conId = getIntent().getStringExtra("conId");

		initTitle(true, true, true, false, false, R.drawable.icon_back, "作品详情", R.drawable.icon_more, "", "");

		registBack();

		findViewById(R.id.right_iv).setOnClickListener(this);

		layout_pk = (RelativeLayout) findViewById(R.id.layout_pk);

		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_love = (TextView) findViewById(R.id.tv_love);
		tv_comment = (TextView) findViewById(R.id.tv_comment);

		tv_share.setOnClickListener(this);
		tv_love.setOnClickListener(this);
		tv_comment.setOnClickListener(this);

		ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);

		// The header is inflated with no parent and then attached to the list as a header view, so
		// it scrolls with the comments.
		viewHead = getLayoutInflater().inflate(R.layout.item_concert_detail_head, null);

		videoview = (VideoView) viewHead.findViewById(R.id.videoView1);
		videoview.setMediaController(new MediaController(this));
		videoview.requestFocus();
		// When playback ends, onCompletion brings the play button and poster image back.
		videoview.setOnCompletionListener(this);

		iv_user_logo = (ImageView) viewHead.findViewById(R.id.iv_user_logo);
		iv_user_logo.setOnClickListener(this);
		tv_user_name = (TextView) viewHead.findViewById(R.id.tv_user_name);
		tv_con_time = (TextView) viewHead.findViewById(R.id.tv_con_time);
		btn_con_follow = (Button) viewHead.findViewById(R.id.btn_con_follow);
		btn_con_follow.setOnClickListener(this);

		play_btn = (ImageView) viewHead.findViewById(R.id.play_btn);
		play_btn.setOnClickListener(this);
		tv_con_name = (TextView) viewHead.findViewById(R.id.tv_con_name);
		tv_con_click_num = (TextView) viewHead.findViewById(R.id.tv_con_click_num);
		tv_con_love = (TextView) viewHead.findViewById(R.id.tv_con_love);
		iv_video_logo = (ImageView) viewHead.findViewById(R.id.iv_video_logo);

		tv_con_context = (TextView) viewHead.findViewById(R.id.tv_con_context);

		tv_con_comment = (TextView) viewHead.findViewById(R.id.tv_con_comment);

		tv_battle = (TextView) this.findViewById(R.id.tv_battle);
		tv_battle.setOnClickListener(this);

		mListView = ptrListView.getRefreshableView();
		// The header is added here and the adapter is set later in initData; older Android
		// releases need addHeaderView to be called before setAdapter.
		mListView.addHeaderView(viewHead);
		ptrListView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);

		// BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrListView.setOnRefreshListener(this);
		ptrListView.setOnItemClickListener(this);
		// Supplies the id and token sent with each request; other checks call UserInfo.instance
		// again for the current login state.
		user = UserInfo.instance(this);
	}

	private void downLoadVideo() {
		// Non-numeric or missing isvip parses to 0, which counts as not a member.
		int isVip = StringUtil.toInt(UserInfo.instance(ConcertDetailsActivity.this).getIsvip(), 0);
		if (isVip == 0) {
			ToastUtil.makeLongText(ConcertDetailsActivity.this, "您还不是会员");
		} else {
			HttpUtils http = new HttpUtils();
			String urlName = StringUtil.getUrlVideoName(video_url);
			urlName = sdCardPath + urlName;
			http.download(video_url, urlName, true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
					true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
					new RequestCallBack<File>() {

						@Override
						public void onStart() {
							showWaitDialog();
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							dismissDialog();
							ToastUtil.makeLongText(ConcertDetailsActivity.this, "下载成功 /sdcard/");
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dismissDialog();
							ToastUtil.makeLongText(ConcertDetailsActivity.this, "下载失败，请重试" + msg);
						}
					});
		}
	}

	@Override
	protected void onResume() {
		// Each return to the foreground, for example after the comment screen closes, clears the
		// rows and loads page 1 again, so new comments appear.
		super.onResume();
		concertList.clear();
		adapter.notifyDataSetChanged(concertList);
		currentPage = 1;
		HttpMethod.odeumVideoShow(user.getId(), user.getToken(), conId, currentPage + "", this, UrlConfig.ODEUM_VIDEOSHOW_CODE);
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Stops the refresh spinner whatever kind of response came back, including like and follow
		// responses.
		ptrListView.onRefreshComplete();

		if (resultCode == UrlConfig.ODEUM_VIDEOSHOW_CODE) {
			Bundle bundle = ParserFactory.parserVideoShow(responseInfo);
			if (bundle.getInt("state") == 1) {
				ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
				// Rows are appended; the page-1 requests clear concertList first, so a page-1 load
				// does not repeat earlier rows.
				concertList.addAll(list);
				adapter.notifyDataSetChanged(concertList);

				// Each detail response, whatever its page, rewrites these fields and the header
				// views below.
				user_id = bundle.getString("user_id");
				String user_name = bundle.getString("user_name");
				String user_logo = bundle.getString("user_logo");
				String add_time = bundle.getString("add_time");
				video_url = bundle.getString("video_url");
				String video_name = bundle.getString("video_name");
				String video_click = bundle.getString("video_click");
				String video_url_logo = bundle.getString("video_url_logo");
				video_praise = bundle.getString("video_praise");
				String video_text = bundle.getString("video_text");
				identity = bundle.getString("identity");
				String comment_number = bundle.getString("comment_number");
				concertType = bundle.getString("type");
				pkId = bundle.getString("pk_id");
				String is_praise = bundle.getString("is_praise");// 是否被当前登录用户点赞（1:是，0:否）

				// Each response fills the template with the video name. With video name "Song" it
				// becomes "Song这个演奏太精彩了 快来跟我PK下". The filled text is never used as a format
				// again, so a name holding "%" stays as it is.
				shareContext = String.format(SHARE_CONTEXT, video_name);

				if (is_praise.equals("1")) {
					StringUtil.setDrawbleTop(this, tv_love, R.drawable.icon_collect_selected);
					isLove = true;
				} else {// 没有赞
					StringUtil.setDrawbleTop(this, tv_love, R.drawable.test_concerthall_detail_zan);
					isLove = false;
				}
				// For example "12" gives 12; a missing or non-numeric value gives 0.
				praiseNum = StringUtil.toInt(video_praise, 0);

				// 根据作品类型设置挑战按钮状态
				if (concertType.equals("1")) {
					tv_battle.setText("");
					tv_battle.setEnabled(true);
				}
				if (concertType.equals("2")) {
					tv_battle.setText("");
					tv_battle.setEnabled(false);
					tv_battle.setBackgroundResource(R.drawable.icon_vs);

				}
				if (concertType.equals("3")) {
					tv_battle.setText("");
					tv_battle.setEnabled(false);
					tv_battle.setBackgroundResource(R.drawable.icon_finished);
				}
				if (concertType.equals("4")) {
					layout_pk.setVisibility(View.GONE);
				}
				String is_attention = bundle.getString("is_attention");
				if (is_attention.equals("1")) {// 已关注
					btn_con_follow.setText("已关注");
					isAttention = true;
				} else {// 没关注
					btn_con_follow.setText("关注");
					isAttention = false;
				}
				BitmapUtil.displayHeader(this, iv_video_logo, video_url_logo);
				BitmapUtil.displayHeader(this, iv_user_logo, user_logo);
				AvatarTogoUtils.togo(this, iv_user_logo, user_id, identity);
				tv_user_name.setText(user_name);
				tv_con_time.setText(add_time);
				tv_con_name.setText(video_name);
				tv_con_click_num.setText("点击：" + video_click);
				tv_con_love.setText("赞：" + video_praise);
				tv_con_context.setText(video_text);
				tv_con_comment.setText("评论：" + comment_number);

				// 准备视频文件；正在播放时不重设，以免后来的评论页停掉播放
				Uri uri = Uri.parse(video_url);
				// setVideoURI is called only when the video is not playing, so a later page or an
				// onResume reload does not restart playback.
				if (!videoview.isPlaying()) {
					videoview.setVideoURI(uri);
				}
			} else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(this, msg);
			}

		}
		if (resultCode == UrlConfig.ODEUM_VIDEOPRAISE_CODE) {
			// Reaches this point after tv_love sent a request and already flipped isLove.
			Bundle bundler = ParserFactory.parserVideoPraise(responseInfo);
			if (bundler.getInt("state") == 1) {
				String content = bundler.getString("content");
				ToastUtil.makeLongText(this, content);
				// Example: praiseNum 12 and not liked; the tap sets isLove true, and a successful
				// response shows 13. A second tap sets isLove false and takes it back to 12.
				if (isLove) {
					// 点赞成功，赞数量加一
					praiseNum++;
					tv_con_love.setText("赞：" + praiseNum);
					StringUtil.setDrawbleTop(this, tv_love, R.drawable.icon_collect_selected);
				} else {
					// 取消赞，赞数量减一
					praiseNum--;
					tv_con_love.setText("赞：" + praiseNum);
					StringUtil.setDrawbleTop(this, tv_love, R.drawable.test_concerthall_detail_zan);
				}
			} else {
				String msg = bundler.getString("message");
				ToastUtil.makeLongText(this, msg);
			}
		}
		if (resultCode == UrlConfig.ODEUM_ATTENTION_CODE) {
			// isAttention was flipped when the request was sent, so it gives the state to show on
			// the button.
			Bundle bundler = ParserFactory.parserAttention(responseInfo);
			if (bundler.getInt("state") == 1) {
				ToastUtil.makeLongText(this, "关注成功");
				if (isAttention) {
					btn_con_follow.setText("已关注");
				} else {
					btn_con_follow.setText("关注");
				}
			} else {
				String msg = bundler.getString("message");
				ToastUtil.makeLongText(this, msg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only screens that started this one with an "action" extra get a result; any action other
		// than "rank" or "news" posts nothing.
		String action = getIntent().getStringExtra("action");
		if (action != null) {
			String postion = getIntent().getStringExtra("postion");
			HashMap<String, String> map = new HashMap<String, String>();
			// Sends the like count as text together with the caller's row position, so the
			// receiver can update that row.
			map.put("praiseNum", praiseNum + "");
			map.put("postion", postion);

			if (action.equals("rank")) {// 排行榜列表返回
				// Posted sticky, so a subscriber that registers after this screen closes still
				// receives the map.
				EventBus.getDefault().postSticky(map, "tag_circle_home");
			} else if (action.equals("news")) {// 动态列表返回
				EventBus.getDefault().postSticky(map, "tag_circle_news_home");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This view exists only inside the share dialog, so shareDialog has been created by
			// the time it can be tapped.
			case R.id.txt_cancel :
				shareDialog.dismiss();
				break;
			case R.id.iv_user_logo :
				Intent intent = new Intent();
				// identity "2" opens the teacher home and "1" the student home; before the detail
				// has loaded, or for any other identity, there is no home to open.
				if ("2".equals(identity)) {
					intent.setClass(ConcertDetailsActivity.this, TeacherHomeActivity.class);
				} else if ("1".equals(identity)) {
					intent.setClass(this, StudentHomeActivity.class);
				} else {
					break;
				}
				intent.putExtra("id", user_id + "");
				startActivity(intent);
				break;

			case R.id.tv_love : // 点赞
				// Each protected action first sends a logged-out user to LoginActivity and then
				// blocks teachers whose certification is not AuthorType.Identity.
				if (!UserInfo.instance(this).isLogin()) {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					if (UserInfo.instance(this).getIdentity() == Identity.TCH && AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
						ToastUtil.makeShortText(ctx, "您还未认证");
						return;
					}
					// The request is sent first and isLove is flipped straight after; the response
					// handler relies on that order.
					HttpMethod.videoPraise(user.getId(), user.getToken(), conId, this, UrlConfig.ODEUM_VIDEOPRAISE_CODE);
					if (isLove) {
						isLove = false;
					} else {
						isLove = true;
					}
				}

				break;
			case R.id.tv_comment : // 评论
				if (!UserInfo.instance(this).isLogin()) {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					if (UserInfo.instance(this).getIdentity() == Identity.TCH && AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
						ToastUtil.makeShortText(ctx, "您还未认证");
						return;
					}
					Intent commentIntent = new Intent(ConcertDetailsActivity.this, ConcertCommentActivity.class);
					// Passes an empty userId, whereas onItemClick passes the tapped row's from_id
					// and from_name.
					commentIntent.putExtra("userId", "");
					commentIntent.putExtra("conId", conId);
					startActivity(commentIntent);
				}
				break;

			case R.id.play_btn : // 播放按钮
				// Hides the play button and poster while the video plays; onCompletion shows them
				// again.
				videoview.start();
				play_btn.setVisibility(View.GONE);
				iv_video_logo.setVisibility(View.GONE);

				break;
			case R.id.btn_con_follow :// 关注
				if (!UserInfo.instance(this).isLogin()) {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					if (UserInfo.instance(this).getIdentity() == Identity.TCH && AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
						ToastUtil.makeShortText(ctx, "您还未认证");
						return;
					}
					// Targets the work's author, whose id comes from the latest detail response,
					// and then flips isAttention for the response handler.
					HttpMethod.attention(user.getId(), user.getToken(), user_id, this, UrlConfig.ODEUM_ATTENTION_CODE);
					if (isAttention) {// 判断已关注时
						isAttention = false;
					} else {
						isAttention = true;
					}
				}

				break;

			case R.id.tv_share : // 分享
				View view = LayoutInflater.from(ConcertDetailsActivity.this).inflate(R.layout.layout_share, null);

				RelativeLayout share_sina_layout = (RelativeLayout) view.findViewById(R.id.share_sina_layout);
				RelativeLayout share_wechat_layout = (RelativeLayout) view.findViewById(R.id.share_wechat_layout);
				RelativeLayout share_wxfriend_layout = (RelativeLayout) view.findViewById(R.id.share_wxfriend_layout);
				TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

				share_sina_layout.setOnClickListener(this);
				share_wechat_layout.setOnClickListener(this);
				share_wxfriend_layout.setOnClickListener(this);
				txt_cancel.setOnClickListener(this);

				shareDialog = new Dialog(ConcertDetailsActivity.this, R.style.ActionSheetDialogStyle);
				shareDialog.setContentView(view);
				Window dialogWindow = shareDialog.getWindow();
				// Places the sheet at the bottom-left and stretches it to the screen width with no
				// offset.
				dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.x = 0;
				lp.y = 0;
				dialogWindow.setAttributes(lp);
				shareDialog.show();
				break;

			case R.id.tv_battle : // PK
				if (!UserInfo.instance(this).isLogin()) {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					// Teachers are blocked whatever their certification; the other actions block
					// only uncertified teachers.
					if (UserInfo.instance(this).getIdentity() == Identity.TCH) {
						ToastUtil.makeShortText(ctx, "教师不可参与挑战");
						return;
					}
					Intent pkIntent = new Intent(ConcertDetailsActivity.this, StartPkActivity.class);
					// StartPkActivity receives the author id, the work id and the pkId from the
					// latest detail response.
					pkIntent.putExtra("userId", user_id);
					pkIntent.putExtra("conId", conId);
					pkIntent.putExtra("pkId", pkId);
					startActivity(pkIntent);
				}
				break;
			case R.id.right_iv : // 右上角按钮

				// Both sheet items check login when tapped, not when the sheet opens, so each
				// choice is gated on its own.
				new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("下载视频", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (!UserInfo.instance(ConcertDetailsActivity.this).isLogin()) {
							Intent intent = new Intent(ConcertDetailsActivity.this, LoginActivity.class);
							startActivity(intent);
						} else {
							// The membership check is done inside downLoadVideo, after this login
							// check.
							downLoadVideo();
						}

					}
				}).addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (!UserInfo.instance(ConcertDetailsActivity.this).isLogin()) {
							Intent intent = new Intent(ConcertDetailsActivity.this, LoginActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(ConcertDetailsActivity.this, ReportActivity.class);
							intent.putExtra("conId", conId);
							startActivity(intent);
						}
					}
				}).show();

				break;
			case R.id.share_sina_layout :
				shareDialog.dismiss();
				// Sends a web-page share with shareTitle as the title and site name; this branch
				// attaches no image.
				SinaWeibo.ShareParams spsina = new SinaWeibo.ShareParams();
				spsina.setShareType(Platform.SHARE_WEBPAGE);
				spsina.setTitle(shareTitle);
				spsina.setTitleUrl(shareUrl); // 标题的超链接
				spsina.setText(shareContext);
				spsina.setSite(shareTitle);
				spsina.setUrl(shareUrl);
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				sina.setPlatformActionListener(this); // 设置分享事件回调
				// 执行图文分享
				sina.share(spsina);
				break;
			case R.id.share_wechat_layout :
				shareDialog.dismiss();

				SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
				spWechat.setShareType(Platform.SHARE_WEBPAGE);
				spWechat.setTitle(shareTitle);
				spWechat.setTitleUrl(shareUrl); // 标题的超链接
				spWechat.setText(shareContext);
				spWechat.setUrl(shareUrl);
				// Attaches the app icon, decoded from resources on each share.
				spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_concertperformer));
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(this); // 设置分享事件回调
				// 执行图文分享
				wechat.share(spWechat);
				break;
			case R.id.share_wxfriend_layout :
				shareDialog.dismiss();

				SinaWeibo.ShareParams spWxfriend = new SinaWeibo.ShareParams();
				spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
				// For WechatMoments the filled shareContext is used as the title as well as the
				// text.
				spWxfriend.setTitle(shareContext);
				spWxfriend.setTitleUrl(shareUrl); // 标题的超链接
				spWxfriend.setText(shareContext);
				spWxfriend.setUrl(shareUrl);
				spWxfriend.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_concertperformer));
				Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
				wxfriend.setPlatformActionListener(this); // 设置分享事件回调
				// 执行图文分享
				wxfriend.share(spWxfriend);
				break;
			default :
				break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to page 1 and clears the rows before the request, so the response rebuilds the
		// list from scratch.
		currentPage = 1;
		concertList.clear();
		adapter.notifyDataSetChanged(concertList);
		HttpMethod.odeumVideoShow(user.getId(), user.getToken(), conId, currentPage + "", this, UrlConfig.ODEUM_VIDEOSHOW_CODE);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps the existing rows and asks for the next page; onSuccessHttp appends the result.
		currentPage++;
		HttpMethod.odeumVideoShow(user.getId(), user.getToken(), conId, currentPage + "", this, UrlConfig.ODEUM_VIDEOSHOW_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_SEARCH_TEACHER) {
				if (data != null) {
					// Joins the names of every instrument in every category with commas and drops
					// the trailing one; for example Piano and Violin give "Piano,Violin", and no
					// instruments give null.
					ArrayList<InstrumentCategoryBean> list = (ArrayList<InstrumentCategoryBean>) data.getSerializableExtra("list");
					if (list != null) {
						StringBuilder builder = new StringBuilder();
						for (int i = 0; i < list.size(); i++) {
							InstrumentCategoryBean bean = list.get(i);
							ArrayList<InstrumentCategoryBean.InstrumentBean> beans = bean.getBeans();
							if (beans != null) {
								for (int j = 0; j < beans.size(); j++) {
									InstrumentCategoryBean.InstrumentBean instrument = beans.get(j);
									builder.append(instrument.getName()).append(",");
								}
							}
						}
						String instruments = null;
						if (builder.toString().endsWith(",")) {
							instruments = builder.toString().substring(0, builder.length() - 1);
						}
						System.out.println(instruments);
					}
				}
			}
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there whichever thread posts to it; the
	 * three ShareSDK callbacks below send 0, 1 or 2.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) { // 分享取消
				// Any value other than 0 or 1 is treated as a share error.
				Toast.makeText(ConcertDetailsActivity.this, "取消分享", 1000).show();
			} else if (msg.what == 1) { // 分享成功
				Toast.makeText(ConcertDetailsActivity.this, "分享成功", 1000).show();
			} else { // 分享失败
				Toast.makeText(ConcertDetailsActivity.this, "分享错误", 1000).show();
			}
		};
	};

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Code 2, which reaches the error branch in handler.
		handler.sendEmptyMessage(2);

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Code 1 shows the success toast.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Code 0 shows the cancel toast.
		handler.sendEmptyMessage(0);

	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// Puts back the overlay that the play button hid, so the video can be started again.
		play_btn.setVisibility(View.VISIBLE);
		iv_video_logo.setVisibility(View.VISIBLE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are not comment rows; position 2 maps to concertList index 0. Taps
		// past the end of the list are ignored.
		if (position < 2 || position - 2 >= concertList.size()) {
			return;
		}
		String from_id = concertList.get(position - 2).get("from_id");
		String from_name = concertList.get(position - 2).get("from_name");
		if (!UserInfo.instance(this).isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// A user cannot reply to their own comment; this check runs before the certification
			// check.
			if (from_id.equals(UserInfo.instance(ConcertDetailsActivity.this).getId())) {
				ToastUtil.makeLongText(this, "自己不能回复自己");
				return;
			}
			if (UserInfo.instance(this).getIdentity() == Identity.TCH && AuthorType.getInstance(UserInfo.instance(this).getCertification()) != AuthorType.Identity) {
				ToastUtil.makeShortText(ctx, "您还未认证");
				return;
			}
			Intent commentIntent = new Intent(ConcertDetailsActivity.this, ConcertCommentActivity.class);

			// Opens the comment screen with the tapped commenter's id and name, on the same work.
			commentIntent.putExtra("userId", from_id);
			commentIntent.putExtra("from_name", from_name);
			commentIntent.putExtra("conId", conId);
			startActivity(commentIntent);
		}
	}

}
