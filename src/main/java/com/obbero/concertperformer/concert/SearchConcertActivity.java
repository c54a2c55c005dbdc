/*
 * Searches concert videos page by page and shows them in a two-column pull-to-refresh grid. The
 * intent's "searchType" picks the query. The value "id" searches by instrument ids built from a
 * serialized category list; any other value searches by a text key, which the user can replace by
 * pressing enter in the search field. Every request goes through odeumSeekVideo with the current
 * page, key and ids. onSuccessHttp either appends the returned rows or, after a new text search,
 * replaces them. Pulling down reloads page 1, pulling up asks for the next page, and tapping a
 * cell opens its concert details.
 */
package com.obbero.concertperformer.concert;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：综合搜索音乐会界面
 *
 */
public class SearchConcertActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshGridView ptrGridView;
	private ArrayList<HashMap<String, String>> concertList;
	private ConcertRankingAdapter adapter;
	private EditText search_et;

	/**
	 * True after an enter-key search, so the next reply replaces the grid. Pulling up sets it
	 * false so that later pages are appended.
	 */
	private boolean isSearch;
	private int currentPage = 1;
	private String searchKey = "";
	/**
	 * Only one of searchKey and instrumentIds is filled from the intent; the other stays empty.
	 */
	private String instrumentIds = ""; // 乐器编号
	private String searchType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_concert);
		initView();
		initData();
	}

	private void initData() {
		concertList = new ArrayList<HashMap<String, String>>();
		adapter = new ConcertRankingAdapter(this, concertList);
		ptrGridView.setAdapter(adapter);
	}

	private void initView() {

		searchType = getIntent().getStringExtra("searchType");
		search_et = (EditText) findViewById(R.id.search_et);
		search_et.setOnKeyListener(keyListener);
		// The "searchKey" extra carries a serialized instrument list in id mode and a plain string
		// otherwise.
		if (searchType.equals("id")) {
			getInstrument();
		} else {
			searchKey = getIntent().getStringExtra("searchKey");
			search_et.setText(searchKey);
			// The cursor is moved to the end of a prefilled key so typing continues after it.
			if (searchKey != null) {
				if (searchKey.length() >= 1) {
					search_et.setSelection(searchKey.length());
				}
			}
		}
		ptrGridView = (PullToRefreshGridView) findViewById(R.id.ptr_gridview);
		findViewById(R.id.right_tv).setOnClickListener(this);
		findViewById(R.id.left_iv).setOnClickListener(this);

		ptrGridView.getRefreshableView().setNumColumns(2);
		ptrGridView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
		ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrGridView.setOnRefreshListener(this);
		ptrGridView.setOnItemClickListener(this);
		// The first page is requested as soon as the views are set up.
		HttpMethod.odeumSeekVideo(currentPage + "", searchKey, instrumentIds, this, UrlConfig.ODEUM_SEEKVIDEO_CODE);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pulling down restarts from page 1 and empties the grid before asking again.
		currentPage = 1;
		concertList.clear();
		adapter.notifyDataSetChanged(concertList);
		HttpMethod.odeumSeekVideo(currentPage + "", searchKey, instrumentIds, this, UrlConfig.ODEUM_SEEKVIDEO_CODE);
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// The refresh indicator is stopped for every reply, whatever its outcome.
		ptrGridView.onRefreshComplete();
		switch (resultCode) {
		case UrlConfig.ODEUM_SEEKVIDEO_CODE:
			Bundle bundle = ParserFactory.parserVideoList(responseInfo);
			int state = bundle.getInt("state");
			if (state == 1) {
				ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
				// Rows are cleared only once the reply arrives, so the old results stay visible
				// while an enter-key search is pending.
				if (isSearch) {
					concertList.clear();
					adapter.notifyDataSetChanged(concertList);
				}
				if (list != null && list.size() > 0) {
					concertList.addAll(list);
					adapter.notifyDataSetChanged(concertList);
				} else {
					ToastUtil.makeShortText(SearchConcertActivity.this, "全部内容加载完成");
				}
			} else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(SearchConcertActivity.this, msg);
				// On a failed first page the grid is emptied, not left with stale results; a
				// later page that fails keeps the rows already shown.
				if (currentPage == 1) {
					concertList.clear();
					adapter.notifyDataSetChanged(concertList);
				}
			}
			break;
		}
	}

	/**
	 * 搜索栏
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts once per enter press, on key release. Returning false leaves the event to the
			// field's default handling.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				isSearch = true;
				// A new search starts at page 1, and refresh and paging go on with its key.
				currentPage = 1;
				searchKey = search_et.getText().toString();
				HttpMethod.odeumSeekVideo(currentPage + "", searchKey, instrumentIds, SearchConcertActivity.this, UrlConfig.ODEUM_SEEKVIDEO_CODE);
			}
			return false;
		}
	};

	/**
	 * 获取乐器编号
	 */
	@SuppressWarnings("unchecked")
	private void getInstrument() {
		ArrayList<InstrumentCategoryBean> list = (ArrayList<InstrumentCategoryBean>) getIntent().getSerializableExtra("searchKey");
		StringBuilder idSb;
		StringBuilder nameSb;
		// Ids are joined with a trailing comma, which is then cut off. For example, instruments
		// with ids 4 and 7 build "4,7," and end as "4,7". A list with no instruments gives an
		// empty string, and a missing list leaves instrumentIds at "".
		if (list != null) {
			idSb = new StringBuilder();
			nameSb = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				InstrumentCategoryBean bean = list.get(i);
				ArrayList<InstrumentCategoryBean.InstrumentBean> beans = bean.getBeans();
				if (beans != null) {
					for (int j = 0; j < beans.size(); j++) {
						InstrumentCategoryBean.InstrumentBean instrumentBean = beans.get(j);
						nameSb.append(instrumentBean.getName()).append(" ");
						idSb.append(instrumentBean.getId()).append(",");
					}
				}
			}
			if (nameSb.toString().endsWith(" ")) {
				nameSb.toString().substring(0, nameSb.length() - 1);
			}
			if (idSb.toString().endsWith(",")) {
				instrumentIds = idSb.toString().substring(0, idSb.length() - 1);
			} else {
				instrumentIds = "";
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ConcertDetailsActivity.class);
		// The tapped position indexes concertList, the same list the adapter shows.
		String conId = concertList.get(position).get("id");
		intent.putExtra("conId", conId);
		intent.putExtra("postion", position + "");
		startActivity(intent);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page number is advanced before the request and sent with the same key and ids.
		currentPage++;
		isSearch = false;
		HttpMethod.odeumSeekVideo(currentPage + "", searchKey, instrumentIds, this, UrlConfig.ODEUM_SEEKVIDEO_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;
		// Both the left icon and the right text close the screen.
		case R.id.right_tv:
			finish();
			break;
		default:
			break;
		}
	}
}
