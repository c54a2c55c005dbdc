/*
 * Hosts the circle screen, where a two-button switch in the title bar and a ViewPager holding the
 * all and follow lists stay in step, and the title icons open search or publishing. Tapping a
 * switch button calls change(), which moves the pager. Swiping the pager fires
 * onExtraPageSelected, which moves the switch highlight. Publishing first checks the stored login
 * state.
 */
package com.obbero.concertperformer.cricle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obbero.concertperformer.BaseFragment;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.FragmentViewPagerAdapter;
import com.obbero.concertperformer.login.LoginActivity;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.SwitchButtonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子：标题栏的切换按钮和 ViewPager 放“全部”(0) 和“关注”(1) 两页，左边搜索，右边发布。
 */
public class CircleFragment extends BaseFragment implements View.OnClickListener, SwitchButtonUtil.SwitchStateChangeListener {

	private ViewPager viewPager;
	private SwitchButtonUtil switchButtonUtil;
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the root element's layout params are not applied from a
		// container.
		return inflater.inflate(R.layout.layout_cricle, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		switchButtonUtil = new SwitchButtonUtil();
		((LinearLayout) view.findViewById(R.id.title_lt)).addView(switchButtonUtil.getSwitchButton(getActivity(), this));
		switchButtonUtil.setButtonName("全部", "关注");
		view.findViewById(R.id.iv_search).setOnClickListener(this);
		view.findViewById(R.id.right_iv).setOnClickListener(this);
		// The pager's id differs from the concert hall's, so their pages don't share fragment tags
		// in the activity's fragment manager.
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		// A recreated view starts the list again, so it holds just these two pages.
		fragments.clear();
		// List order is the page index: 0 is the all list and 1 the follow list, matching the
		// names given to the switch buttons.
		fragments.add(new AllCircleFragment());
		fragments.add(new FollowCircleFragment());
		// Uses the activity's fragment manager rather than a child manager, so the page fragments
		// are added to the activity.
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), viewPager, fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				// Keeps the switch highlight on the page the user swiped to.
				switchButtonUtil.select(i);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			startActivity(new Intent(getActivity(), SearchCircleActivity.class));
			break;
		case R.id.right_iv:
			// A guest has no id for the photo upload: to the log-in screen, as the concert hall does.
			if (!UserInfo.instance(getActivity()).isLogin()) {
				ToastUtil.makeLongText(getActivity(), "您还没有登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			}
			startActivity(new Intent(getActivity(), PublishTieziActivity.class));
			break;
		}
	}

	@Override
	public void change(int which) {
		// The index of the tapped switch button, 0 or 1, maps straight to the page index.
		viewPager.setCurrentItem(which);
	}
}
