/*
 * Shows another user's profile page: a header filled from a profile request, plus four paged lists
 * (works, likes, PK entries and circle posts) that load one page at a time. initData reads the
 * target user id from the launching intent, builds the four list views into the pager and fires
 * five requests. Every response comes back through onSuccessHttp, which routes on the request
 * code. Tab taps, pager swipes and the pull-to-refresh footer all act on the current pager item,
 * so the selected tab, that item's list and its page counter stay tied together.
 */
package com.obbero.concertperformer.nearby;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.Circle;
import com.obbero.concertperformer.bean.Exhibition;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.NearbyTeacherPage;
import com.obbero.concertperformer.bean.StudentPk;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.CompletePkActivity;
import com.obbero.concertperformer.concert.ConcertDetailsActivity;
import com.obbero.concertperformer.concert.NowPkActivity;
import com.obbero.concertperformer.cricle.CircleDeatilsActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.mine.TeacherAttestation;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.CustomViewPager;
import com.obbero.concertperformer.view.GridViewForScrollView;
import com.obbero.concertperformer.view.ListViewForScrollView;
import com.obbero.concertperformer.view.RoundImageView;
import com.obbero.hxchat.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class StudentHomeActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	private TextView tvAttention, tvFans, tvName, tvResult, tvAge, tvVip,
			tvSpecialty, tvDescription;

	/**
	 * Head image; tapping it is routed to onClick, which has no case for it, so it does nothing.
	 */
	private RoundImageView iv_head;
	
	private ImageView iv_sex;

	/**
	 * Outer scroll view holding the header and the pager; its pull gesture loads the next page of
	 * whichever list is showing.
	 */
	private PullToRefreshScrollView svextend;

	private TextView tvTab1, tvTab2, tvTab3, tvTab4;

	private TextView tvTabAttention, tvTabChat;

	private CustomViewPager viewpager;

	// scroll position remembered for each of the four pages
	private int[] scrollToPurPager = new int[4];
	
	
	/**
	 * Each adapter wraps the list on the line below it; responses append to that list and then
	 * notify the adapter, so the list must keep the same instance.
	 */
	private TeacherHomeAdapter workAdapter;
	private ArrayList<Exhibition> workList;
	private TeacherHomeAdapter likeAdapter;
	private ArrayList<Exhibition> likeList;
	private StudentPkAdapter pkAdapter;
	private ArrayList<StudentPk> pkList;
	private CircleAdapter circleAdapter;
	private ArrayList<Circle> circleList;

	/**
	 * Logo URL from the profile response, passed to the chat screen; it stays null until the
	 * profile has loaded.
	 */
	private String userLogo;
	
	/**
	 * Id of the user whose page this is, taken from the intent extra "id" and sent with every
	 * request.
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData uses the views it looks up (showTab
		// needs the tab TextViews and the pager).
		setContentView(R.layout.layout_student_home);
		initView();
		initData();
	}

	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_back,
				"用户主页", -1, "", "");
		registBack();
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tvAttention = (TextView) findViewById(R.id.tv_attention);
		tvFans = (TextView) findViewById(R.id.tv_fans);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvResult = (TextView) findViewById(R.id.tv_result);
		tvAge = (TextView) findViewById(R.id.tv_age);
		tvSpecialty = (TextView) findViewById(R.id.tv_specialty);

		tvDescription = (TextView) findViewById(R.id.tv_description);

		tvTab1 = (TextView) findViewById(R.id.tv_tab_1);
		tvTab2 = (TextView) findViewById(R.id.tv_tab_2);
		tvTab3 = (TextView) findViewById(R.id.tv_tab_3);
		tvTab4 = (TextView) findViewById(R.id.tv_tab_4);
		
		tvVip = (TextView) findViewById(R.id.tv_vip_level);

		svextend = (PullToRefreshScrollView) findViewById(R.id.sv);
		// PULL_FROM_END means the gesture fires at the bottom of the content, so onRefresh acts as
		// "load more" rather than a reload.
		svextend.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		svextend.setOnRefreshListener(this);

		viewpager = (CustomViewPager) findViewById(R.id.vp_teacher_home);
		tvTabAttention = (TextView) findViewById(R.id.tv_tab_attention);
		tvTabChat = (TextView) findViewById(R.id.tv_tab_chat);

		tvTab1.setOnClickListener(this);
		tvTab2.setOnClickListener(this);
		tvTab3.setOnClickListener(this);
		tvTab4.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		
		tvTabAttention.setOnClickListener(this);
		tvTabChat.setOnClickListener(this);
	}
	
	private void initData() {
		
		Intent i = getIntent();
		// The user id is required; without it the activity is asked to finish.
		if(i.hasExtra("id")){
			id = i.getStringExtra("id");
		}
		else{
			finish();
		}
		
		// Marks tab 0 as selected before the pager has an adapter, so the pager's current item is
		// already 0 and no page change is requested.
		showTab(0);
		
		List<View> views = new ArrayList<View>();

		GridViewForScrollView gvWorks = new GridViewForScrollView(this);
		workList = new ArrayList<Exhibition>();
		workAdapter = new TeacherHomeAdapter(StudentHomeActivity.this, workList);
		gvWorks.setAdapter(workAdapter);
		// Two columns for the works grid; the likes grid below uses the same layout.
		gvWorks.setNumColumns(2);
		gvWorks.setSelector(R.drawable.selector_listview_lightgray_trans);
		// Child lists are made non-focusable, which keeps them from grabbing focus inside the
		// outer scroll view.
		gvWorks.setFocusable(false);
		gvWorks.setOnItemClickListener(gvWorksItemClick);

		GridViewForScrollView gvLike = new GridViewForScrollView(this);
		gvLike.setNumColumns(2);
		gvLike.setSelector(R.drawable.selector_listview_lightgray_trans);
		likeList = new ArrayList<Exhibition>();
		likeAdapter = new TeacherHomeAdapter(StudentHomeActivity.this, likeList);
		gvLike.setAdapter(likeAdapter);
		gvLike.setFocusable(false);
		gvLike.setOnItemClickListener(gvLikeItemClick);

		ListViewForScrollView lvPK = new ListViewForScrollView(this);
		pkList = new ArrayList<StudentPk>();
		pkAdapter = new StudentPkAdapter(StudentHomeActivity.this,pkList);
		lvPK.setAdapter(pkAdapter);
		lvPK.setSelector(R.drawable.selector_listview_lightgray_trans);
		lvPK.setFocusable(false);
		lvPK.setOnItemClickListener(lvPKItemClick);
		
		ListViewForScrollView lvCircle = new ListViewForScrollView(this);
		circleList = new ArrayList<Circle>();
		circleAdapter = new CircleAdapter(StudentHomeActivity.this, circleList);
		lvCircle.setAdapter(circleAdapter);
		lvCircle.setFocusable(false);
		lvCircle.setOnItemClickListener(lvCircleItemClick);
		
		// The order added here fixes the page indexes: 0 works, 1 likes, 2 PK, 3 circles. showTab,
		// onRefresh and the scroll memory all rely on these indexes.
		views.add(gvWorks);
		views.add(gvLike);
		views.add(lvPK);
		views.add(lvCircle);

		PagerAdapter adapter = new TeacherHomePagerAdapter(
				StudentHomeActivity.this, views);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(this);

		// Profile request; its response arrives in onSuccessHttp under NEARBY_TEACHERPAGE_CODE.
		HttpMethod.nearbyTeacherPage("学生", id,
				StudentHomeActivity.this, UrlConfig.NEARBY_TEACHERPAGE_CODE);

		// Each list starts at page 1; later pages are requested only from onRefresh.
		getWorks();
		getLikes();
		getPKs();
		getCircles();

	}

	/**
	 * A disabled tab is drawn as the selected one, so exactly one of the four is disabled for
	 * indexes 0 to 3. Any other index leaves the tab states unchanged.
	 */
	private void showTab(int index) {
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
		// onPageSelected calls back here with the index already current, and this check skips the
		// redundant page change in that case.
		if (viewpager.getCurrentItem() != index) {
			viewpager.setCurrentItem(index, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_1:
			// Saves the scroll offset of the page being left, so it can be restored later.
			// Example: on page 0 scrolled to 800 px, tapping tab 4 stores 800 in slot 0; when the
			// pager settles on page 3 it scrolls to slot 3, which is 0 if page 3 was never
			// visited.
			scrollToPurPager[viewpager.getCurrentItem()] = svextend
					.getScrollY();
			showTab(0);
			break;
		case R.id.tv_tab_2:
			scrollToPurPager[viewpager.getCurrentItem()] = svextend
					.getScrollY();
			showTab(1);
			break;
		case R.id.tv_tab_3:
			scrollToPurPager[viewpager.getCurrentItem()] = svextend
					.getScrollY();
			showTab(2);
			break;
		case R.id.tv_tab_4:
			scrollToPurPager[viewpager.getCurrentItem()] = svextend
					.getScrollY();
			showTab(3);
			break;
		case R.id.tv_tab_attention:
			// Following a user needs a login; without one the user gets a toast and is sent to the
			// login screen.
			if (!UserInfo.instance(this).isLogin()) {
				ToastUtil.makeShortText(this, "您还没有登录");
				Intent intent = new Intent(
						this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			// A user with the TCH identity must also have the Identity certification type;
			// otherwise the certification dialog opens instead of sending the request.
			if (UserInfo.instance(this).getIdentity() == Identity.TCH) {
				if (AuthorType.getInstance(UserInfo.instance(this)
						.getCertification()) != AuthorType.Identity) {
					showAttestationDialog();
					return;
				}
			}
			UserInfo user = UserInfo.instance(this);
			// The reply arrives in onSuccessHttp under ODEUM_ATTENTION_CODE.
			HttpMethod.attention(user.getId(), user.getToken(), id, this,
					UrlConfig.ODEUM_ATTENTION_CODE);
			break;
		case R.id.tv_tab_chat:
			// Chat is gated the same way as following: login first, then the certification check
			// for TCH users.
			if (!UserInfo.instance(this).isLogin()) {
				ToastUtil.makeShortText(this, "您还没有登录");
				Intent intent = new Intent(
						this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			if (UserInfo.instance(this).getIdentity() == Identity.TCH) {
				if (AuthorType.getInstance(UserInfo.instance(this)
						.getCertification()) != AuthorType.Identity) {
					showAttestationDialog();
					return;
				}
			}
			// The chat id is stored as this view's tag when the profile response is handled; until
			// then it is null and the tap does nothing.
			String hxId = (String) v.getTag();
			if (hxId != null) {
				Intent intent = new Intent(
						StudentHomeActivity.this, ChatActivity.class);
				intent.putExtra("userId", hxId);
				intent.putExtra("chatType", 1);
				intent.putExtra("identity", "1");
				intent.putExtra("toChatUserLogo", userLogo);
				// Passes the name currently shown in the header, which is empty until the profile
				// has loaded.
				intent.putExtra("userName", tvName.getText());
				intent.putExtra("uid", id);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Offers to open the teacher certification screen; either button dismisses the dialog first.
	 */
	private void showAttestationDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage("您还未认证,请认证后享受此功能")
				.setPositiveButton("去认证",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent i = new Intent(
										ctx,
										TeacherAttestation.class);
								startActivity(i);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab highlight in step with swipes; showTab will not move the pager again,
		// because the index is already current.
		showTab(position);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			// Once a swipe or a tab-driven scroll settles, the outer view jumps back to the offset
			// saved for the page now showing.
			svextend.scrollTo(0, scrollToPurPager[viewpager.getCurrentItem()]);
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			// At the start of a drag the current item is still the page being left, so its offset
			// is saved under that page's index.
			scrollToPurPager[viewpager.getCurrentItem()] = svextend.getScrollY();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the circle page number as a string; the reply is handled under
	 * NEARBY_STUDENT_CIRCLE_CODE. The other three loaders work the same way with their own counter
	 * and code.
	 */
	private void getCircles() {
		HttpMethod
				.nearbyStudentCircle(id, circlePage + "",
						this,
						UrlConfig.NEARBY_STUDENT_CIRCLE_CODE);
	}
	
	private void getPKs() {
		HttpMethod.nearbyStudentPk(id, pkPage
				+ "", this, UrlConfig.NEARBY_STUDENT_PK_CODE);
	}

	private void getLikes() {
		HttpMethod.nearbyStudentsLike(id, likePage + "",
				this, UrlConfig.NEARBY_STUDENT_LIKE_CODE);
	}

	private void getWorks() {
		HttpMethod.nearbyStudentWork(id, workPage
				+ "", this, UrlConfig.NEARBY_STUDENT_WORK_CODE);
	}

	/**
	 * One-based page counters, raised by onRefresh before each load-more request.
	 */
	private int workPage = 1;
	private int likePage = 1;
	private int pkPage = 1;
	private int circlePage = 1;

	/**
	 * Cleared when a page comes back with no items; onRefresh then stops requesting that list.
	 */
	boolean workHasMore = true;
	boolean likeHasMore = true;
	boolean pkHasMore = true;
	boolean circleHasMore = true;

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Ends the pull-to-refresh spinner on every successful response, whichever request it
		// answers.
		svextend.onRefreshComplete();
		if (resultCode == UrlConfig.NEARBY_TEACHERPAGE_CODE) {
			Bundle bundle = ParserFactory.parseNearbyTeacherpage(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				// A state of 1 means success; any other state shows the server's message.
				if (state == 1) {
					NearbyTeacherPage bean = (NearbyTeacherPage) bundle
							.getSerializable("data");
					// Fills the header from the profile bean and stores the chat id as the chat
					// tab's tag for onClick.
					userLogo = bean.getLogo();
					BitmapUtil.displayHeader(ctx, iv_head, bean.getLogo());
					tvTabChat.setTag(bean.getHxId());
					tvAttention.setText(bean.getGuan()+"");
					tvFans.setText(bean.getCounts()+"");
					tvName.setText(bean.getName());
					// The results line is hidden when the value is null or empty.
					if(!TextUtils.isEmpty(bean.getResults())) {
						tvResult.setVisibility(View.VISIBLE);
						tvResult.setText(bean.getResults());
					}else {
						tvResult.setVisibility(View.GONE);
					}
					tvAge.setText(bean.getAge());
					// A VIP level of 0 hides the badge; a level of 3 shows "VIP3".
					if (bean.getVip() != 0) {
						tvVip.setVisibility(View.VISIBLE);
						tvVip.setText("VIP" + bean.getVip());
					} else {
						tvVip.setVisibility(View.GONE);
					}
					tvSpecialty.setText(bean.getProfessional());
					tvDescription.setText(bean.getContent());
					// Gender 1 and 2 pick the two icons; any other value clears the image with
					// resource 0.
					if (bean.getGender() == 1){
						iv_sex.setImageResource(R.drawable.icon_boy_cartoon);
					}else if(bean.getGender() == 2){
						iv_sex.setImageResource(R.drawable.icon_girl_cartoon);
					} else {
						iv_sex.setImageResource(0);
					}
					
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		} else if (resultCode == UrlConfig.NEARBY_STUDENT_WORK_CODE) {
			Bundle bundle = ParserFactory.parseExhibition(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<Exhibition> list = (ArrayList<Exhibition>) bundle
							.getSerializable("list");
					if (list != null && list.size() > 0) {
						// Pages are appended, so later pages extend the grid. Duplicate items from
						// the server would show twice.
						workList.addAll(list);
						workAdapter.notifyDataSetChanged();
					}else {
						// An empty or missing list marks the end of this list. The page counter
						// keeps its raised value, but onRefresh no longer uses it.
						workHasMore = false;
						ToastUtil.makeShortText(ctx, "全部内容加载完成");
					}
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		} else if (resultCode == UrlConfig.NEARBY_STUDENT_LIKE_CODE) {
			Bundle bundle = ParserFactory.parseExhibition(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<Exhibition> list = (ArrayList<Exhibition>) bundle
							.getSerializable("list");
					if (list != null && list.size() > 0) {
						// Same append and end-of-list handling as the works list, for the likes
						// grid.
						likeList.addAll(list);
						likeAdapter.notifyDataSetChanged();
					}else {
						likeHasMore = false;
						ToastUtil.makeShortText(ctx, "全部内容加载完成");
					}
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		}else if(resultCode == UrlConfig.NEARBY_STUDENT_PK_CODE){
			Bundle bundle = ParserFactory.parseStudentPk(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<StudentPk> list = (ArrayList<StudentPk>) bundle
							.getSerializable("list");
					if (list != null && list.size() > 0) {
						// Same append and end-of-list handling, for the PK list.
						pkList.addAll(list);
						pkAdapter.notifyDataSetChanged();
					}else {
						pkHasMore = false;
						ToastUtil.makeShortText(ctx, "全部内容加载完成");
					}
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		}else if(resultCode == UrlConfig.NEARBY_STUDENT_CIRCLE_CODE){
			Bundle bundle = ParserFactory.parseCircle(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<Circle> list = (ArrayList<Circle>) bundle
							.getSerializable("list");
					if (list != null && list.size() > 0) {
						// Same append and end-of-list handling, for the circle list.
						circleList.addAll(list);
						circleAdapter.notifyDataSetChanged();
					}else {
						circleHasMore = false;
						ToastUtil.makeShortText(ctx, "全部内容加载完成");
					}
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		}
		else if (resultCode == UrlConfig.ODEUM_ATTENTION_CODE) {
			Bundle bundle = ParserFactory.parseCircle(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				// Only state and message are read from the follow reply; a success shows a fixed
				// toast.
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
		// Loads the next page of the list on the visible tab. Example: on tab index 2 with pkPage
		// 1, pkPage becomes 2 and getPKs sends "2"; the spinner stops when onSuccessHttp runs.
		int i = viewpager.getCurrentItem();
		if (i == 0) {
			if (workHasMore) {
				workPage++;
				getWorks();

			} else {
				// With nothing left to load, the spinner is ended at once, because no response
				// will arrive to end it.
				refreshView.onRefreshComplete();
			}
		} else if (i == 1) {
			if (likeHasMore) {
				likePage++;
				getLikes();
			} else {
				refreshView.onRefreshComplete();
			}
		} else if (i == 2) {
			if (pkHasMore) {
				pkPage++;
				getPKs();
			} else {
				refreshView.onRefreshComplete();
			}
		}else if(i == 3){
			if(circleHasMore){
				circlePage++;
				getCircles();
			}else{
				refreshView.onRefreshComplete();
			}
		}
	}

	private AdapterView.OnItemClickListener gvWorksItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			Intent intent = new Intent(ctx,
					ConcertDetailsActivity.class);
			// The item is read from the adapter, and its voice id is sent as a string under
			// "conId".
			int conId = ((Exhibition) parent.getAdapter().getItem(position))
					.getVoice_id();
			intent.putExtra("conId", conId + "");
			startActivity(intent);
		}
	};

	private AdapterView.OnItemClickListener gvLikeItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			Intent intent = new Intent(ctx,
					ConcertDetailsActivity.class);
			int conId = ((Exhibition) parent.getAdapter().getItem(position))
					.getVoice_id();
			intent.putExtra("conId", conId + "");
			startActivity(intent);
		}
	};
	
	private AdapterView.OnItemClickListener lvPKItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			// Opening a PK entry needs a login; the tap only opens the login screen when there is
			// none.
			if (!UserInfo.instance(ctx).isLogin()) {
				Intent intent = new Intent(ctx,
						LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = null;
				int pkId = ((StudentPk) parent.getAdapter()
						.getItem(position)).getPk_id();
				String type = ((StudentPk) parent.getAdapter().getItem(position))
						.getType();
				// Type "2" opens the in-progress PK screen and "3" the finished PK screen; equals
				// throws if the type is null.
				if (type.equals("2")) {
					intent = new Intent(ctx, NowPkActivity.class);
				}
				if (type.equals("3")) {
					intent = new Intent(ctx,
							CompletePkActivity.class);
				}
				// 其他类型没有详情页
				if (intent == null)
					return;
				intent.putExtra("pk_id", pkId + "");
				startActivity(intent);
			}
		}
	};
	
	private AdapterView.OnItemClickListener lvCircleItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
			Intent intent = new Intent(ctx,
					CircleDeatilsActivity.class);
			// The circle id is passed to the details screen under the key "circleId".
			String circleId = ((Circle) parent.getAdapter()
					.getItem(position)).getId();
			intent.putExtra("circleId", circleId);
			startActivity(intent);
		}
	};
}
