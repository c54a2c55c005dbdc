/*
 * Shows five tabs, each backed by one fragment in the same container. A fragment is created the
 * first time its tab is chosen and afterwards is only hidden and shown, so each page keeps its
 * state while the activity lives. onCreate chooses the first tab.
 */
package com.obbero.concertperformer.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obbero.concertperformer.BaseFragmentActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.concert.ConcertFragment;
import com.obbero.concertperformer.cricle.CircleFragment;
import com.obbero.concertperformer.mine.MineFragment;
import com.obbero.concertperformer.nearby.NearbyFragment;

/**
 * 主界面：首页、音乐厅、附近、圈子、我的 五个标签。
 *
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Array position is the tab index that newPage and select use.
	 */
	private static final int[] TABS = { R.id.tabText1, R.id.tabText2, R.id.tabText3, R.id.tabText4, R.id.tabText5 };
	private Fragment[] pages = new Fragment[TABS.length];
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		select(0);
	}

	/** 各标签的页面 */
	private Fragment newPage(int index) {
		switch (index) {
		case 0:
			return new HomePagerFragment();
		case 1:
			return new ConcertFragment();
		case 2:
			return new NearbyFragment();
		case 3:
			return new CircleFragment();
		default:
			return new MineFragment();
		}
	}

	private void select(int index) {
		// Tapping the current tab does nothing.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// current is -1 before the first selection, so nothing is hidden then. For example, going
		// from tab 0 to tab 3 the first time hides the home page and adds a new CircleFragment;
		// going back later shows the home page again.
		if (current >= 0 && pages[current] != null) {
			ft.hide(pages[current]);
		}
		if (pages[index] == null) {
			pages[index] = newPage(index);
			ft.add(R.id.realtabcontent, pages[index]);
		} else {
			ft.show(pages[index]);
		}
		ft.commit();
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setSelected(i == index);
		}
		current = index;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				select(i);
			}
		}
	}
}
