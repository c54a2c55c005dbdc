/*
 * Shows a paged, two-column grid of popular performances, optionally filtered by instrument.
 * pullData restarts at page 1 and replaces the grid; loadData asks for the next page and appends
 * to it. Both send the same request code, so the isLoadMore flag tells onSuccessHttp which of the
 * two to do. The filter comes back from ChooseInstrumentActivity as categories, which are
 * flattened into a comma-joined id string before a fresh pull. Tapping a cell opens its details
 * with the grid position, and praise-count changes come back over the event bus keyed by that
 * position.
 */
package com.obbero.concertperformer.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.concert.ConcertDetailsActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 最佳人气
 * 
 */
public class BestPopularityActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private PullToRefreshGridView ptrGridView;
	private ArrayList<HashMap<String, String>> list;
	private BestPopularityAdapter adapter;
	/**
	 * One-based number of the page last requested.
	 */
	private int page = 1;
	private boolean isLoadMore = false;
	/**
	 * Becomes false after an empty page; further pull-ups then only stop the spinner, until a
	 * refresh sets it back to true.
	 */
	private boolean isHaveMore = true;
	private static final int REQUEST_CODE_INSTRUMENT = 10;
	/**
	 * Comma-joined instrument ids sent with every page request; null until a filter is chosen,
	 * empty when the filter selects nothing.
	 */
	private String instrumentIds;// 乐器ids

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bestpopularity);
		initView();
		initData();
	}

	private void initView() {
		initTitle(true, true, false, false, true, R.drawable.icon_back, "最佳人气",
				-1, "", "筛选");
		findViewById(R.id.right_tv).setOnClickListener(this);
		registBack();
		ptrGridView = (PullToRefreshGridView) findViewById(R.id.ptr_gridview);
		ptrGridView.getRefreshableView().setNumColumns(2);
		ptrGridView.getRefreshableView().setSelector(
				R.drawable.selector_listview_lightgray_trans);
		ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrGridView.setOnRefreshListener(this);
		ptrGridView.setOnItemClickListener(this);
	}

	private void initData() {
		list = new ArrayList<HashMap<String, String>>();
		adapter = new BestPopularityAdapter(this, list);
		ptrGridView.setAdapter(adapter);
		pullData();
	}

	/**
	 * The sender passes the grid index as "postion" and the new count as "praiseNum"; only that
	 * row's "praisenum" changes. The sticky event is removed so it is not replayed.
	 */
	@Subscriber(tag = "tag_circle_news_home")
	public void circleRe(HashMap<String, String> map) {
		String praiseNum = map.get("praiseNum");
		String postion = map.get("postion");
		int pos = StringUtil.toInt(postion);
		list.get(pos).put("praisenum", praiseNum);
		adapter.notifyDataSetChanged(list);
		EventBus.getDefault().removeStickyEvent(map.getClass(),
				"tag_circle_news_home");
	}

	private void pullData() {
		// The mode is restored because reaching the end narrows it to pull-down only.
		ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
		page = 1;
		isLoadMore = false;
		HttpMethod.homePageGoodInfo(String.valueOf(page), instrumentIds, this,
				UrlConfig.HOMEPAGE_GOODINFO_CODE);
	}

	private void loadData() {
		isLoadMore = true;
		if (isHaveMore) {
			// Incremented before sending, so after page 2 the request asks for "3".
			page++;
			HttpMethod.homePageGoodInfo(String.valueOf(page), instrumentIds, this,
					UrlConfig.HOMEPAGE_GOODINFO_CODE);
		} else {
			ptrGridView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			Intent intent = new Intent(this, ChooseInstrumentActivity.class);
			startActivityForResult(intent, REQUEST_CODE_INSTRUMENT);
			break;
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Ends the spinner on every reply, whether it was a refresh or a load-more.
		ptrGridView.onRefreshComplete();
		if (resultCode == UrlConfig.HOMEPAGE_GOODINFO_CODE) {
			Bundle bundle = ParserFactory.parseHomePageGoodInfo(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle
							.getSerializable("list");
					if (isLoadMore) {
						if (list == null || list.size() == 0) {
							isHaveMore = false;
							ToastUtil.makeShortText(ctx, "全部内容加载完成");
							// Once the last page is reached, only pull-to-refresh stays available.
							ptrGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							isHaveMore = true;
							this.list.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else {
						// A refresh or filter that matches nothing empties the grid.
						if (list == null) {
							list = new ArrayList<HashMap<String, String>>();
						}
						isHaveMore = true;
						this.list.clear();
						this.list.addAll(list);
						adapter.notifyDataSetChanged();
					}
				} else {
					String message = bundle.getString("message");
					LogUtil.e(message);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_INSTRUMENT:
				if (data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<InstrumentCategoryBean> list = (ArrayList<InstrumentCategoryBean>) data
							.getSerializableExtra("list");
					if (list != null) {
						// Names are collected alongside the ids; only the ids feed the request.
						StringBuilder builderNames = new StringBuilder();
						StringBuilder builder = new StringBuilder();
						for (int i = 0; i < list.size(); i++) {
							InstrumentCategoryBean bean = list.get(i);
							ArrayList<InstrumentCategoryBean.InstrumentBean> beans = bean.getBeans();
							if (beans != null) {
								for (int j = 0; j < beans.size(); j++) {
									InstrumentCategoryBean.InstrumentBean instrumentBean = beans.get(j);
									builderNames.append(instrumentBean.getName()).append(
											" ");
									// Instruments 3 and 7 build "3,7,", which the trim below turns
									// into "3,7".
									builder.append(instrumentBean.getId()).append(",");
								}
							}
						}
						if (builderNames.toString().endsWith(" ")) {
							builderNames.toString().substring(0,builderNames.length() - 1);
						}
						if (builder.toString().endsWith(",")) {
							instrumentIds = builder.toString().substring(0,builder.length() - 1);
						}else {
							// No instrument chosen gives an empty filter, so the refetch is
							// unfiltered.
							instrumentIds="";
						}
						pullData();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		pullData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		Intent intent = new Intent(this, ConcertDetailsActivity.class);
		// The position sent here is the list index that circleRe later uses to update the praise
		// count.
		String conId = list.get(pos).get("id");
		intent.putExtra("conId", conId);
		intent.putExtra("action", "news");
		intent.putExtra("postion", pos + "");
		startActivity(intent);
	}

}
