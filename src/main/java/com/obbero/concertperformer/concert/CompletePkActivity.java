/*
 * Shows one PK between an initiator and a challenger: both videos with covers and play buttons,
 * vote counts and vote buttons, a winner badge, and a pull-to-refresh list of comments. onCreate
 * builds the header and list, then initView asks the server for the PK, and every reply arrives in
 * onSuccessHttp, which branches on the request code. A details reply fills the header and hands
 * the comments to the adapter. A vote reply disables the voted button. A successful comment reply
 * requests the details again so the list updates. Tapping a comment stores its author in
 * c_user_id, and pressing Enter sends the typed text with that id as the reply target.
 */
package com.obbero.concertperformer.concert;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 完整的PK数据
 *
 */
public class CompletePkActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, 
																			View.OnClickListener, 
																			AdapterView.OnItemClickListener{
	private ImageView play_btn, play_btn_2;
	private ImageView iv_win_1, iv_win_2;
	private ImageView iv_user_logo, iv_to_logo;
	private ImageView iv_video_logo, iv_video_logo_2;
	private ListView mListView;

	private TextView tv_ticket_num, tv_user_name;
	private TextView tv_to_ticket,tv_to_name;
	private EditText et_context;
	private Button btn_toupiao, btn_to_toupiao;
	private PullToRefreshListView ptrListView;
	private NowPKAdapter adapter;
	private VideoView videoView1,videoView2;
	/**
	 * Session user, read once in initView; its id and token go with every request sent from this
	 * screen.
	 */
	private UserInfo user;
	
	/**
	 * Taken from the launching intent's "pk_id" extra and sent with both the details request and
	 * the comment request.
	 */
	private String pkId;
	/**
	 * Author of the comment being replied to. It is set when a list row is tapped, reset to ""
	 * after a comment succeeds, and null before either happens.
	 */
	private String c_user_id;
	
	/**
	 * Replaced as a whole on each details reply; onItemClick reads rows from it by list position.
	 */
	private ArrayList<HashMap<String, String>> list;// 存放评论的集合

	/**
	 * Chooses which button a successful vote reply disables: true picks btn_toupiao, false picks
	 * btn_to_toupiao.
	 */
	private boolean isCastTo;// 是发起人投还是挑战者投
	/**
	 * Becomes true once either side is shown as voted, whether that comes from the details reply
	 * or from a vote reply.
	 */
	private boolean isTicket;// 第一次进来判断是否投过票

	private int timeInt;
	private boolean stopThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_now_pk);
		initView();
		initData();
	}

	private void initData() {
		// Starts empty. The real comments arrive later, when the details reply calls the adapter's
		// notifyDataSetChanged(list).
		adapter=new NowPKAdapter(ctx, new ArrayList<HashMap<String, String>>());
		mListView.setAdapter(adapter);
	}


	private void initView() {
		pkId=getIntent().getStringExtra("pk_id");
		
		initTitle(true, true, false, false, false, R.drawable.icon_back, "PK详情",
				-1, "", "");
		registBack();
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		// Inflated without a parent and then added as a list header, so the videos, names and vote
		// buttons scroll together with the comments.
		View viewHead = getLayoutInflater().inflate(
				R.layout.item_complete_pk_head, null);// 头信息啊
		videoView1 = (VideoView)viewHead.findViewById(R.id.videoView1);
		// Each VideoView gets its own MediaController, which provides playback controls once the
		// video is started.
		videoView1.setMediaController(new MediaController(this));
		videoView1.requestFocus();
		videoView2 = (VideoView)viewHead.findViewById(R.id.videoView2);
		videoView2.setMediaController(new MediaController(this));
		videoView2.requestFocus();
		play_btn = (ImageView) viewHead.findViewById(R.id.play_btn);
		play_btn.setOnClickListener(this);
		play_btn_2 = (ImageView) viewHead.findViewById(R.id.play_btn_2);
		play_btn_2.setOnClickListener(this);

		iv_win_1 = (ImageView) viewHead.findViewById(R.id.iv_win_1);// 胜负标识
		iv_win_2 = (ImageView) viewHead.findViewById(R.id.iv_win_2);

		iv_video_logo = (ImageView) viewHead.findViewById(R.id.iv_video_logo);// 视频封面
		iv_video_logo_2 = (ImageView) viewHead
				.findViewById(R.id.iv_video_logo_2);

		tv_ticket_num = (TextView) viewHead.findViewById(R.id.tv_ticket_num);// 票数
		tv_user_name = (TextView) viewHead.findViewById(R.id.tv_user_name);// 发起人
		tv_to_name = (TextView) viewHead.findViewById(R.id.tv_to_name);// 挑战者
		tv_to_ticket = (TextView) viewHead.findViewById(R.id.tv_to_ticket);// 票数

		iv_to_logo = (ImageView) viewHead.findViewById(R.id.iv_to_logo);
		iv_user_logo = (ImageView) viewHead.findViewById(R.id.iv_user_logo);

		btn_toupiao = (Button) viewHead.findViewById(R.id.btn_toupiao);// 投票
		btn_to_toupiao = (Button) viewHead.findViewById(R.id.btn_to_toupiao);// 投票

		// Looked up in the activity layout rather than in the header view, unlike the widgets
		// above.
		et_context = (EditText) findViewById(R.id.et_context);// 评论
		et_context.setOnKeyListener(keyListener);

		// The header is added here, before initData calls setAdapter, which is the order older
		// ListView versions require for addHeaderView.
		mListView = ptrListView.getRefreshableView();
		mListView.addHeaderView(viewHead);
		ptrListView.getRefreshableView().setSelector(
				R.drawable.selector_listview_lightgray_trans);
		// BOTH enables pull-down and pull-up; each of the two callbacks below just ends the
		// refresh after a second.
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrListView.setOnRefreshListener(this);
		ptrListView.setOnItemClickListener(this);

		user=UserInfo.instance(this);
		// Request code 54 loads the PK details and comments; onSuccessHttp branches on this same
		// code.
		HttpMethod.nowPk(user.getId(), user.getToken(), pkId, this, UrlConfig.ODEUM_NOWPK_CODE);
	}


	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Ends any running pull spinner, whichever request this reply answers.
		ptrListView.onRefreshComplete();
		if(resultCode==UrlConfig.ODEUM_NOWPK_CODE){
			Bundle  bundle=ParserFactory.parserNowPk(responseInfo);
			// A state of 1 means success; any other value shows the server's message as a long
			// toast.
			if(bundle.getInt("state")==1){
				String user_id=bundle.getString("user_id");
				String user_name=bundle.getString("user_name");
				String user_logo=bundle.getString("user_logo");
				String video_id=bundle.getString("video_id");
				String user_videourl=bundle.getString("user_videourl");
				String to_videourl=bundle.getString("to_videourl");
				String to_logo=bundle.getString("to_logo");
				String to_name=bundle.getString("to_name");
				String to_id=bundle.getString("to_id");
				String user_ticket=bundle.getString("user_ticket");
				String to_ticket=bundle.getString("to_ticket");
				String time=bundle.getString("time");
				String type=bundle.getString("type");
				String user_videourl_logo=bundle.getString("user_videourl_logo");
				String to_videourl_logo=bundle.getString("to_videourl_logo");
				String is_cast_user=bundle.getString("is_cast_user");
				String is_cast_to=bundle.getString("is_cast_to");
				String result=bundle.getString("result");
				String message=bundle.getString("message");
				
				String user_identity=bundle.getString("user_identity");
				String to_identity=bundle.getString("to_identity");
				// The comment rows arrive as a serialized list of string maps and replace the
				// previous list, so later taps in onItemClick index the new rows.
				list=(ArrayList<HashMap<String, String>>) bundle.getSerializable("comment");
				adapter.notifyDataSetChanged(list);
				timeInt=StringUtil.toInt(time, 1000);
				//设置数据
				BitmapUtil.displayHeader(this,iv_video_logo, user_videourl_logo);
				BitmapUtil.displayHeader(this,iv_video_logo_2, to_videourl_logo);
				// This only sets the video sources; nothing plays until a play button is tapped in
				// onClick.
				Uri uri = Uri.parse(user_videourl);
				videoView1.setVideoURI(uri);
				Uri uri_2 = Uri.parse(to_videourl);
				videoView2.setVideoURI(uri_2);
				
				tv_user_name.setText(user_name+"（发起人）");
				tv_ticket_num.setText(user_ticket);
				tv_to_name.setText(to_name+"（挑战者）");
				tv_to_ticket.setText(to_ticket);
				// 设置胜负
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

				// 投票判断
				if (is_cast_user.equals("1")) {// 发起人
					isTicket=true;
					btn_toupiao.setBackgroundResource(R.drawable.btn_circle_grayframe_bg);
					btn_toupiao.setTextColor(Color.parseColor("#949DAF"));
					btn_toupiao.setText("已投票");
					btn_toupiao.setEnabled(false);
				}

				if (is_cast_to.equals("1")) {// 挑战者
					isTicket=true;
					btn_to_toupiao.setBackgroundResource(R.drawable.btn_circle_grayframe_bg);
					btn_to_toupiao.setTextColor(Color.parseColor("#949DAF"));
					btn_to_toupiao.setText("已投票");
					btn_to_toupiao.setEnabled(false);
				}
				//设置头像
				BitmapUtil.displayHeader(this, iv_to_logo, to_logo);
				BitmapUtil.displayHeader(this, iv_user_logo, user_logo);
				//点击监听
				AvatarTogoUtils.togo(this, iv_to_logo, to_id, to_identity);
				AvatarTogoUtils.togo(this, iv_user_logo, user_id, user_identity);
			} else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(this, msg);
			}
		}
		// Vote reply: on success the chosen button gets a blue frame and white text and is
		// disabled. Votes already found in the details reply use the gray style instead.
		if (resultCode == UrlConfig.ODEUM_VIDEOPKTICKET_CODE) {
			Bundle bundle = ParserFactory.parserVideoPkticket(responseInfo);
			if (bundle.getInt("state") == 1) {
				ToastUtil.makeLongText(this, "投票成功");
				if (isCastTo) {
					btn_toupiao.setBackgroundResource(R.drawable.btn_circle_buleframe_bg);
					btn_toupiao.setTextColor(Color.parseColor("#ffffff"));
					btn_toupiao.setText("已投票");
					btn_toupiao.setEnabled(false);
					isTicket = true;
				} else {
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
		if (resultCode == UrlConfig.ODEUM_COMMENTPK_CODE) {
			Bundle bundle = ParserFactory.parserOdeumCommentPk(responseInfo);
			if (bundle.getInt("state") == 1) {
				ToastUtil.makeLongText(this, "评价成功");
				// A successful comment reloads the whole PK through request 54 so the new
				// comment shows in the list. Clearing the text, hint and c_user_id makes the next
				// comment a top-level one again.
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
	protected void onDestroy() {
		stopThread=true;
		super.onDestroy();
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
		UserInfo.instance(this);
		switch (v.getId()) {
		case R.id.play_btn:
			videoView1.start();
			play_btn.setVisibility(View.GONE);
			iv_video_logo.setVisibility(View.GONE);
			break;
		case R.id.play_btn_2:
			videoView2.start();
			play_btn_2.setVisibility(View.GONE);
			iv_video_logo_2.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
		// 前两项为下拉头和头信息，之后才是评论
		int index = position - 2;
		if (list == null || index < 0 || index >= list.size()) {
			return;
		}
		String c_to_name = list.get(index).get("c_user_name");
		// Becomes the reply target for the next Enter press handled by keyListener.
		c_user_id = list.get(index).get("c_user_id");
		et_context.setHint("回复 " + c_to_name + "留言");
		// The box is made focusable and given focus before showSoftInput is called, so the
		// keyboard opens on the comment box.
		et_context.setFocusable(true);
		et_context.setFocusableInTouchMode(true);
		et_context.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) et_context
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et_context, 0);
	}
	/**
	 * Built as a field initializer, so it already exists when initView attaches it to et_context.
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {// 回车调接口

		@Override
		public boolean onKey( View v, int keyCode, KeyEvent event) {
			// Acting only on ACTION_UP sends one request per key
			// press instead of one each for down and up. Returning false leaves the key to the
			// EditText's normal handling.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				// Sends the current text with c_user_id. The answer to this request comes back
				// through the comment branch of onSuccessHttp.
				String context = et_context.getText().toString();
				HttpMethod.odeumCommentPK(user.getId(), user.getToken(),
						c_user_id, pkId, context, CompletePkActivity.this, UrlConfig.ODEUM_COMMENTPK_CODE);

			}
			return false;
		}
	};
}
