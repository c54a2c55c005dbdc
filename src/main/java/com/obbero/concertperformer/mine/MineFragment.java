/*
 * Builds the profile tab: refresh picks the teacher or student layout from the user's identity,
 * inflates it into a FrameLayout only when that choice changes, wires every click id that layout
 * contains, and fills name, id, VIP and certification texts from UserInfo. For a logged-in user it
 * then asks for fan and follow counts and unread counts, which onSuccessHttp writes into the
 * views; a guest gets blanks and one trip to the login screen per showing. Clicks from a guest
 * also go to login; the two bus subscribers store a new certification and mark a logout.
 */
package com.obbero.concertperformer.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.BaseFragment;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.Identity;
import com.obbero.concertperformer.bean.NearbyTeacherPage;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.MyConcertActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.util.BitmapUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的：头像和昵称、粉丝数和关注数、新的粉丝/评论通知/系统消息（带未读数）、会员中心、教师认证、我的作品、设置。
 * 学生和教师各用自己的布局；游客打开本页时去登录。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Click targets from both layouts together; an id absent from the current layout is skipped
	 * when listeners are set.
	 */
	private static final int[] ENTRIES = { R.id.right_tv, R.id.layout_head, R.id.layout_info, R.id.tv_fans, R.id.utv_fans,
			R.id.tv_attention, R.id.utv_attention, R.id.rl_new_fans, R.id.rl_comment_notify, R.id.rl_sys_msg,
			R.id.layout_vip, R.id.tv_certification, R.id.rl_shuju };
	/**
	 * Stays the fragment's view for its whole life; the student and teacher layouts are swapped
	 * inside it.
	 */
	private FrameLayout root;
	/** 当前显示的布局（学生或教师） */
	private int layout;
	/** 游客本次已被送去登录 */
	private boolean askedLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		root = new FrameLayout(ctx);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs while the fragment is hidden behind another tab, so only a visible
		// page refreshes.
		if (!isHidden()) {
			refresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Each time the page is shown again a guest may be sent to login once more.
			askedLogin = false;
			refresh();
		}
	}

	/** 按当前用户显示本页，并请求粉丝数、关注数和未读数 */
	private void refresh() {
		UserInfo user = UserInfo.instance(ctx);
		boolean teacher = user.getIdentity() == Identity.TCH;
		int want = teacher ? R.layout.layout_mine_teacher : R.layout.layout_mine_student;
		// layout starts at 0, so the first refresh always inflates; later ones inflate only when
		// identity changes, e.g. after a student becomes a teacher.
		if (want != layout) {
			layout = want;
			root.removeAllViews();
			LayoutInflater.from(ctx).inflate(layout, root);
			// The title bar is set up again because its views were replaced along with the layout.
			initTitle(false, true, false, false, true, -1, "我的", -1, "", "设置");
			for (int id : ENTRIES) {
				View v = root.findViewById(id);
				if (v != null) {
					v.setOnClickListener(this);
				}
			}
		}
		boolean login = user.isLogin();
		BitmapUtil.displayHeader(ctx, (ImageView) root.findViewById(R.id.iv_head), login ? user.getLogo() : null);
		setText(R.id.tv_name, login ? user.getNickname() : "未登录");
		setText(R.id.tv_userid, login ? "ID:" + user.getNum() : "");
		// VIP and certification texts come from the stored user whether logged in or not.
		setText(R.id.tv_non_vip_tips, "1".equals(user.getIsvip()) ? "VIP" + user.getVipclass() : "开通会员");
		setText(R.id.tv_certification, "教师认证：" + AuthorType.getInstance(user.getCertification()).getText());
		if (!login) {
			setText(R.id.tv_fans, "");
			setText(R.id.tv_attention, "");
			for (int id : new int[] { R.id.tv_unread_newfans, R.id.tv_unread_comment_notify, R.id.tv_unread_sysmsg }) {
				setUnread(id, null);
			}
			// Returning from the login screen without logging in resumes this page; the flag keeps
			// refresh from opening login again each time.
			if (!isHidden() && !askedLogin) {
				askedLogin = true;
				startActivity(new Intent(ctx, LoginActivity.class));
			}
			// A guest gets no network requests.
			return;
		}
		// The role word sent matches the layout chosen above.
		HttpMethod.nearbyTeacherPage(teacher ? "教师" : "学生", user.getId(), this, UrlConfig.NEARBY_TEACHERPAGE_CODE);
		HttpMethod.newRed(user.getId(), user.getToken(), this, UrlConfig.CENTER_NEW_RED_CODE);
	}

	private void setText(int id, String text) {
		TextView tv = (TextView) root.findViewById(id);
		if (tv != null) {
			tv.setText(text);
		}
	}

	/** 未读数：为空或 0 时不显示 */
	private void setUnread(int id, String count) {
		setText(id, count);
		// For example "3" shows the badge with 3, while "0", "" or null hides it.
		root.findViewById(id).setVisibility(TextUtils.isEmpty(count) || "0".equals(count) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Every entry needs a logged-in user.
		if (!UserInfo.instance(ctx).isLogin()) {
			startActivity(new Intent(ctx, LoginActivity.class));
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.right_tv:
			intent.setClass(ctx, SettingActivity.class);
			break;
		case R.id.layout_head:
		case R.id.layout_info:
			// Uses the layout on screen rather than a new identity check, so the info screen
			// matches what was tapped.
			intent.setClass(ctx, layout == R.layout.layout_mine_teacher ? TeacherInfoActivity.class : StudentInfoActivity.class);
			break;
		case R.id.tv_fans:
		case R.id.utv_fans:
		case R.id.tv_attention:
		case R.id.utv_attention:
			intent.setClass(ctx, FansAndFollowActivity.class);
			intent.putExtra("mode", FansAndFollowActivity.Mode.Normal);
			// Both fan views open the list with type "粉丝"; both follow views with "关注".
			intent.putExtra("type", v.getId() == R.id.tv_fans || v.getId() == R.id.utv_fans ? "粉丝" : "关注");
			break;
		case R.id.rl_new_fans:
			intent.setClass(ctx, NewFansActivity.class);
			break;
		case R.id.rl_comment_notify:
			intent.setClass(ctx, CommentNotifyActivity.class);
			break;
		case R.id.rl_sys_msg:
			intent.setClass(ctx, SystemNotifyActivity.class);
			break;
		case R.id.layout_vip:
			intent.setClass(ctx, VipCenterActivity.class);
			break;
		case R.id.tv_certification:
			intent.setClass(ctx, TeacherAttestation.class);
			break;
		case R.id.rl_shuju:
			intent.setClass(ctx, MyConcertActivity.class);
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onSuccessHttp(String result, int flag) {
		super.onSuccessHttp(result, flag);
		if (flag == UrlConfig.CENTER_NEW_RED_CODE) {
			Bundle bundle = ParserFactory.parseNewRed(result);
			if (bundle.getInt("state") == 1) {
				setUnread(R.id.tv_unread_newfans, bundle.getString("redone"));
				setUnread(R.id.tv_unread_comment_notify, bundle.getString("redtwo"));
				setUnread(R.id.tv_unread_sysmsg, bundle.getString("redthree"));
			}
		} else if (flag == UrlConfig.NEARBY_TEACHERPAGE_CODE) {
			Bundle bundle = ParserFactory.parseNearbyTeacherpage(result);
			if (bundle.getInt("state") == 1) {
				NearbyTeacherPage page = (NearbyTeacherPage) bundle.getSerializable("data");
				// getCounts fills the fans text and getGuan the follow text, replacing the blanks
				// or old values set earlier.
				setText(R.id.tv_fans, String.valueOf(page.getCounts()));
				setText(R.id.tv_attention, String.valueOf(page.getGuan()));
			}
		}
	}

	/** 认证状态变了：记下，回到本页时（onResume）显示 */
	@Subscriber(tag = "tag_notify_certification")
	public void onCertification(AuthorType type) {
		// Clearing the sticky event keeps the same event from being delivered again.
		EventBus.getDefault().removeStickyEvent(AuthorType.class, "tag_notify_certification");
		UserInfo.instance(ctx).setCertification(String.valueOf(type.ordinal()));
		UserInfo.save(ctx);
	}

	/** 退出登录：设置页已去登录，回到本页时不再送去登录，onResume 按当前用户（游客，或又登录的用户）显示 */
	@Subscriber(tag = "TAG_LOGOUT")
	public void onLogout(String s) {
		EventBus.getDefault().removeStickyEvent(String.class, "TAG_LOGOUT");
		// The flag holds until onHiddenChanged shows the page again; onResume alone leaves it set.
		askedLogin = true;
	}
}
