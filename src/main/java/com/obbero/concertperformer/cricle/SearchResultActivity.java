/*
 * Shows the circles that match a search word passed in the "seek" intent extra, one server page at
 * a time. initView sends the first page request with result code 81, and initData sets up the list
 * and adapter that the responses fill. onSuccessHttp handles both search pages (81) and like
 * toggles (CIRCLE_CIRCLEPRAISE_CODE), telling them apart by result code. Pulling down reloads from
 * page 1, and pulling up appends the next page. Tapping a row opens a circle or concert detail
 * screen, and the adapter calls onClick with tag 1 when the like button is tapped.
 */
package com.obbero.concertperformer.cricle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.Circle;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.ConcertDetailsActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.ListItemCheckListener;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;

/**
 * @description 搜索圈子结果界面
 */
public class SearchResultActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,ListItemCheckListener {
	private PullToRefreshListView ptrListView;
	private CircleAllAdapter adapter;
	private ArrayList<Circle> circleList;
	/**
	 * Page number sent as a string to the search call; pull-down resets it to 1 and each pull-up
	 * adds one, so the third pull-up after a reset asks for page 4.
	 */
	private int currentPage=1;
	private UserInfo user;
	private String seek;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_circle);
		initView();
		initData();
	}
	/**
	 * Records whether the tapped row was already liked when the like request went out. Only one
	 * pending like is tracked, so a second tap before the reply overwrites this flag and
	 * praisePosition.
	 */
	private boolean isPraise=false;
	/**
	 * Index into circleList, taken straight from the adapter callback, with no header offset.
	 */
	private int praisePosition;
	
	private void initView() {
		initTitle(true, true, false,false, false,R.drawable.icon_back, "搜索圈子",-1, "", "");
		registBack();
		seek=getIntent().getStringExtra("seek");
		ptrListView=(PullToRefreshListView) findViewById(R.id.ptr_listview);
		ptrListView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrListView.setOnRefreshListener(this);
		ptrListView.setOnItemClickListener(this);
		user = UserInfo.instance(SearchResultActivity.this);
		// The first search uses the same request code as the paging calls, so its reply is handled
		// by the same branch in onSuccessHttp.
		HttpMethod.circleSeekcircle(seek, currentPage+"", this, 81, null);
	}

	private void initData() {
		circleList = new ArrayList<Circle>();
		adapter = new CircleAllAdapter(SearchResultActivity.this, circleList, this);
		ptrListView.setAdapter(adapter);
	}
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Runs for every reply, like replies included, so the pull indicator is always dismissed.
		ptrListView.onRefreshComplete();
		Bundle bundle;
		if (resultCode == 81) {
			bundle = ParserFactory.parseAllcircle(responseInfo);
			if (bundle.getInt("state") == 1) {
				ArrayList<Circle> list = (ArrayList<Circle>) bundle
						.getSerializable("list");
				// A null or empty page leaves the list unchanged and only shows the "all loaded"
				// toast. A non-empty page is appended, never replaced.
				if (list != null && list.size() > 0) {
					circleList.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.makeShortText(this, "全部内容加载完成");
				}
			} else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(this, msg);
			}

		}
		if (resultCode == UrlConfig.CIRCLE_CIRCLEPRAISE_CODE) {
			bundle = ParserFactory.parseDynamicshow(responseInfo);
			if (bundle.getInt("state") == 1) {
				if(isPraise){
					ToastUtil.makeLongText(this, "取消赞成功");
					// The flag holds the state before the request, so a success flips it: liked
					// "1" becomes "0" and the count drops by one, and the reverse.
					circleList.get(praisePosition).setIs_praise("0");
					circleList.get(praisePosition).setPraise(StringUtil.toInt(circleList.get(praisePosition).getPraise(), 0) - 1 + "");
				}else{
					ToastUtil.makeLongText(this, "点赞成功");
					circleList.get(praisePosition).setIs_praise("1");
					circleList.get(praisePosition).setPraise(StringUtil.toInt(circleList.get(praisePosition).getPraise(), 0) + 1 + "");
				}
				adapter.notifyDataSetChanged();
			} else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(this, msg);
			}

		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		// The list is cleared and redrawn before the request is sent, so old results disappear at
		// once and the reply for page 1 is appended to an empty list.
		circleList.clear();
		adapter.notifyDataSetChanged();
		HttpMethod.circleSeekcircle(seek, currentPage + "", this, 81, null);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage++;
		HttpMethod.circleSeekcircle(seek, currentPage + "", this, 81, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list reports its header as position 0, so the data index is one
		// less; a tap at position 1 reads circleList index 0. Type "1" opens the circle screen
		// with its id, and any other type opens the concert screen with voide_id under the "conId"
		// key.
		if (circleList.get(position-1).getType().equals("1")) {
			Intent intent = new Intent(SearchResultActivity.this,
					CircleDeatilsActivity.class);
			String circleId = circleList.get(position-1).getId();
			intent.putExtra("circleId", circleId);
			startActivity(intent);
		} else {
			Intent intent = new Intent(SearchResultActivity.this,
					ConcertDetailsActivity.class);
			String voide_id = circleList.get(position-1).getVoide_id();
			intent.putExtra("conId", voide_id);
			startActivity(intent);
		}
	}

	@Override
	public void onCheck(boolean isChecked, int position) {
	}

	@Override
	public void onClick(int position, int tag) {
		// Only tag 1 (like) is handled; other tags fall through and do nothing.
		switch (tag) {
		case 1:
			praisePosition = position;
			String praise = circleList.get(position).getIs_praise();
			String circleId = circleList.get(position).getId();
			// Only "1" counts as liked; any other value sends the request as a like rather than an
			// unlike.
			if(praise.equals("1")){
				isPraise = true;
			}else{
				isPraise = false;
			}
			HttpMethod.circlepraise(circleId, user.getId(),
					user.getToken(), this, UrlConfig.CIRCLE_CIRCLEPRAISE_CODE, null);
			break;
		}
	}
}
