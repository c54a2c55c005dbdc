/*
 * Shows a pull-to-refresh list of recommended teachers, loaded page by page, and replaces it with
 * search results that SearchTeacherActivity returns. Pull-down calls pullData and pull-up calls
 * loadData. Each sets page and isLoadMore before it sends the request. onSuccessHttp then reads
 * isLoadMore to decide whether to replace or append. The list is the same ArrayList the adapter
 * holds, so each change to it is followed by notifyDataSetChanged. A search result turns off
 * pull-up by switching the mode to PULL_FROM_START.
 */
package com.obbero.concertperformer.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.TeacherBean;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.nearby.TeacherHomeActivity;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;

public class RecommendTeacherActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, OnClickListener,OnItemClickListener {

	private PullToRefreshListView ptrListView;
	/**
	 * Set to false when a load-more page comes back empty, which makes loadData skip further
	 * requests. It becomes true again after a non-empty load-more, or after a refresh whose list
	 * is non-null.
	 */
	private boolean isHaveMore = true;			//是否有更多
	/**
	 * Tells onSuccessHttp whether a recommendation response is appended (true) or replaces the
	 * list (false). It is set just before each request, so a response is handled according to the
	 * most recent pull.
	 */
	private boolean isLoadMore;					//是否加载更多
	/**
	 * Page numbers start at 1: pullData resets to 1, and loadData increments before requesting.
	 * For example, a refresh asks for "1" and the next two pull-ups ask for "2" and "3".
	 */
	private int page;							//加载更多当前的页码

	private RecommendTeacherAdapter adapter;
	/**
	 * The same instance is given to the adapter. It must be changed in place with clear and addAll
	 * rather than reassigned, or the adapter would keep showing the old list.
	 */
	private ArrayList<TeacherBean> list;
	private TextView tvHead;
	/**
	 * Matched in onActivityResult to pick out the result from SearchTeacherActivity.
	 */
	private final static int REQUEST_CODE_SEARCH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recommend_teacher);

		initTitle(true, true, true, false, false, R.drawable.icon_back, "推荐教师", R.drawable.icon_search, "", "");

		initView();
		// initData ends by sending the first request, so it must run after initView has looked up
		// ptrListView and tvHead.
		initData();
	}

	private void initView() {
		registBack();

		ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		tvHead = (TextView) findViewById(R.id.tv_head);
		// The header stays hidden until a search result supplies its summary text. pullData hides
		// it again.
		tvHead.setVisibility(View.GONE);

		//搜索按钮
		findViewById(R.id.right_iv).setOnClickListener(this);
	}

	private void initData() {
		// BOTH enables pull-down refresh and pull-up load-more.
		ptrListView.setMode(Mode.BOTH);
		ptrListView.setOnRefreshListener(this);
		list = new ArrayList<TeacherBean>();
		adapter = new RecommendTeacherAdapter(ctx,list);
		ptrListView.setAdapter(adapter);
		ptrListView.setOnItemClickListener(this);
		pullData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	private void pullData() {
		tvHead.setVisibility(View.GONE);
		// Sets the mode back to BOTH because an exhausted load-more or a search switches it to
		// PULL_FROM_START.
		ptrListView.setMode(Mode.BOTH);
		page = 1;
		isLoadMore = false;
		HttpMethod.homePageRecommendTea(page + "", this,UrlConfig.HOMEPAGE_RECOMMEND_TEA_CODE);
	}

	private void loadData() {
		isLoadMore = true;
		// When there are no more pages, no request is sent. onRefreshComplete is still needed to
		// stop the indicator that the pull-up started.
		if (isHaveMore) {
			page++;
			HttpMethod.homePageRecommendTea(page + "", this,UrlConfig.HOMEPAGE_RECOMMEND_TEA_CODE);
		} else {
			ptrListView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_iv:
				Intent intent = new Intent(this,SearchTeacherActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SEARCH);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TeacherBean bean = (TeacherBean) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this,TeacherHomeActivity.class);
		// The teacher id from the bean is passed to TeacherHomeActivity under the "id" key.
		intent.putExtra("id", bean.getId());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for a confirmed search that has data. The summary from the "data" extra
		// becomes the header, and the filter extras are forwarded as they are, null ones included.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH && data != null) {
			String msg = data.getStringExtra("data");
			tvHead.setVisibility(View.VISIBLE);
			tvHead.setText(msg);
			String city = data.getStringExtra("city");
			String instrument = data.getStringExtra("instrument");
			String sex = data.getStringExtra("sex");
			String rank = data.getStringExtra("rank");
			String school = data.getStringExtra("school");
			String object_one = data.getStringExtra("object_one");
			String object_two = data.getStringExtra("object_two");
			String region = data.getStringExtra("region");
			// A search always asks for page "1". Its response is handled in the
			// HOMEPAGE_SEACHER_TEA_CODE branch of onSuccessHttp.
			HttpMethod.homePageSearchTea("1", city, instrument, sex, rank, school, object_one, object_two, region, this,UrlConfig.HOMEPAGE_SEACHER_TEA_CODE);
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Stops the refresh indicator for every response, search responses included.
		ptrListView.onRefreshComplete();
		if (resultCode == UrlConfig.HOMEPAGE_RECOMMEND_TEA_CODE) {
			Bundle bundle = ParserFactory.parseHomePageRecommendTea(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					ArrayList<TeacherBean> list = (ArrayList<TeacherBean>) bundle.getSerializable("list");
					// Example: page 2 returns three teachers, so they are appended and isHaveMore
					// stays true. Page 3 returns an empty list, so a toast appears and pull-up is
					// turned off.
					if (isLoadMore) {
						if (list == null || list.size() == 0) {
							isHaveMore = false;
							ToastUtil.makeShortText(ctx, "全部内容加载完成");
							ptrListView.setMode(Mode.PULL_FROM_START);
						} else {
							isHaveMore = true;
							this.list.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else {
						// A refresh whose list is null leaves the current entries untouched.
						if (list != null) {
							isHaveMore = true;
							this.list.clear();
							this.list.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// For any state other than 1, the server message is only logged and the list
					// is unchanged.
					String message = bundle.getString("message");
					LogUtil.e(message);
				}
			}
		} else if (resultCode == UrlConfig.HOMEPAGE_SEACHER_TEA_CODE) {
			// Search responses go through the same parser, so they use the same "state", "list"
			// and "message" keys.
			Bundle bundle = ParserFactory.parseHomePageRecommendTea(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				if (state == 1) {
					ArrayList<TeacherBean> list = (ArrayList<TeacherBean>) bundle.getSerializable("list");
					this.list.clear();
					// Search results are not paged, so pull-up is turned off. A later pull-down
					// runs pullData, which restores BOTH and reloads recommendations instead of
					// the search.
					ptrListView.setMode(Mode.PULL_FROM_START);
					if (list != null && list.size() > 0) {
						this.list.addAll(list);
					}
					// Notifies even when nothing was added, so that an empty search shows an empty
					// list.
					adapter.notifyDataSetChanged();
				} else {
					String message = bundle.getString("message");
					LogUtil.e(message);
				}
			}
		}
	}
	
}
