/*
 * Feeds a fixed list of Fragments to a ViewPager and relays page selection. ViewPager calls
 * instantiateItem for each page it needs, and that method collects adds of fragments not yet added
 * into one pending transaction. ViewPager then calls finishUpdate, which commits that transaction
 * and clears it. isViewFromObject matches each fragment's view once the commit has run. The
 * fragment list is shared with the caller, so getCount follows its current size.
 */
package com.obbero.concertperformer.concert;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 放 Fragment 的 ViewPager 适配器：创建时即成为 ViewPager 的适配器和翻页监听，
 * 翻页时通过 OnExtraPageChangeListener 通知调用者。
 * 页面的 Fragment 加进 ViewPager 后一直保留；加入的事务只提交、不立即执行，
 * 所以也能在另一个 Fragment 的 onViewCreated（FragmentManager 正在执行事务时）里创建。
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private List<Fragment> fragments;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		viewPager.setAdapter(this);
		// setOnPageChangeListener keeps a single listener, so this replaces any listener already
		// set on the pager.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			// One transaction is reused for all pages created in the same update pass, so they are
			// committed together in finishUpdate.
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			transaction.add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Allowing state loss lets the commit go through even after the activity has saved its
			// state, where commit() would throw.
			transaction.commitAllowingStateLoss();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Until the pending transaction runs, the fragment has no view, so no page view matches it
		// yet.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	/** 翻到某一页时的回调 */
	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int position);
	}
}
