/*
 * Serves a fixed list of ready-made views to a ViewPager, adding a page's view to the pager when
 * it is needed and removing it when the pager drops it.
 */
package com.obbero.concertperformer.nearby;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 个人主页各标签页（简介、作品、喜欢、PK、圈子）的 ViewPager 适配器，页面是现成的 View。
 */
public class TeacherHomePagerAdapter extends PagerAdapter {
	private List<View> views;

	public TeacherHomePagerAdapter(Context context, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own view, so identity is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// The same view is reused each time; it must have no other parent when the pager asks for
		// it again, which destroyItem ensures by removing it.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
