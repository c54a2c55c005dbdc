/*
 * Shows the newest concert hall videos in a two-column pull-to-refresh grid, loaded one page at a
 * time from the server. initView sends the request for page 1 and initData creates the list and
 * adapter. Every reply is handled in onSuccessHttp, which appends its items to that list. Pulling
 * down clears the list and reloads page 1, while pulling up asks for the next page. An event-bus
 * subscriber patches the praise count of one item, and tapping an item opens either the live PK
 * screen or the video details.
 */
package com.obbero.concertperformer.concert;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obbero.concertperformer.BaseFragment;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ConcertNewestFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>, AdapterView.OnItemClickListener{

	private LayoutInflater inflater;
	private PullToRefreshGridView ptrGridView;
	/**
	 * One-based page number sent to the server; pull-down resets it to 1 and pull-up adds one.
	 */
	private int currentPage = 1;
	private ConcertRankingAdapter adapter;
	/**
	 * The same list object is given to the adapter and changed in place, so clearing or appending
	 * here is what the grid shows after the next notify.
	 */
	private ArrayList<HashMap<String, String>> concertList;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		return inflater.inflate(R.layout.layout_concertranking, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
	}

	/**
	 * initView has already sent the first page request, and onSuccessHttp appends to the list
	 * created here.
	 */
	private void initData() {
		concertList=new ArrayList<HashMap<String,String>>();
		adapter=new ConcertRankingAdapter(getActivity(), concertList);
		ptrGridView.setAdapter(adapter);
	}

	private void initView(View view) {
		ptrGridView=(PullToRefreshGridView) view.findViewById(R.id.ptr_gridview);
		ptrGridView.setOnItemClickListener(this);
		
		/**
		 * 每行显示成2个
		 */
		ptrGridView.getRefreshableView().setNumColumns(2);
		ptrGridView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
		// BOTH turns on pull-down (reload) and pull-up (next page), which the two refresh
		// callbacks below handle.
		ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrGridView.setOnRefreshListener(this);
		HttpMethod.odeumVideoNew(currentPage+"","",this,UrlConfig.ODEUM_VIDEONEW_CODE);//交响乐厅视频列表 

	}

	/**
	 * 更新指定位置视频的点赞数
	 */
	@Subscriber(tag = "tag_circle_news_home")
	public void circleRe(HashMap<String, String> map) {
		String praiseNum = map.get("praiseNum");
		String postion = map.get("postion");
		int pos = StringUtil.toInt(postion);
		concertList.get(pos).put("praisenum", praiseNum);
		adapter.notifyDataSetChanged(concertList);
		EventBus.getDefault().removeStickyEvent(map.getClass(), "tag_circle_news_home");
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Clearing before the request keeps old items from mixing with the fresh first page, which
		// onSuccessHttp appends.
		currentPage = 1;
		concertList.clear();
		adapter.notifyDataSetChanged(concertList);
		HttpMethod.odeumVideoNew(currentPage+"","",this,UrlConfig.ODEUM_VIDEONEW_CODE);//交响乐厅视频列表 
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// The refresh indicator is stopped for every reply, whatever its result code.
		ptrGridView.onRefreshComplete();
		if (resultCode == UrlConfig.ODEUM_VIDEONEW_CODE) {//交响乐厅视频列表 
			Bundle bundle = ParserFactory.parserVideoList(responseInfo);
			if (bundle.getInt("state") == 1) {
				ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
				// An empty or missing list is taken as the end of the data and only shows the "all
				// loaded" toast; nothing is appended.
				if (list != null && list.size() > 0) {
					concertList.addAll(list);
					adapter.notifyDataSetChanged(concertList);
				}else{
					ToastUtil.makeShortText(getActivity(), "全部内容加载完成");
				}
			}else{
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(getActivity(), msg);
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The new page's items are added after the current ones when the reply reaches
		// onSuccessHttp.
		currentPage ++;
		HttpMethod.odeumVideoNew(currentPage+"","",this,UrlConfig.ODEUM_VIDEONEW_CODE);//交响乐厅视频列表 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ConcertDetailsActivity.class);
		// The id, pk_id and type are read from the tapped item, and the grid position equals the
		// list index.
		String conId = concertList.get(position).get("id");
		String pk_id = concertList.get(position).get("pk_id");
		String type = concertList.get(position).get("type");
		// An empty pk_id or "0" means the video is not a PK entry. Type "2" opens the live PK
		// screen; any other type, or none, opens the details screen.
		if (!StringUtil.isEmpty(pk_id) && !pk_id.equals("0")) {
			if (!StringUtil.isEmpty(type)) {
				if (type.equals("2")) {// 正在 PK 界面
					intent = new Intent(getActivity(), NowPkActivity.class);
				} else {
					intent = new Intent(getActivity(), ConcertDetailsActivity.class);
				}
			}
			// pk_id is added only for PK entries, whichever screen they open.
			intent.putExtra("pk_id", pk_id);
		} else {
			intent = new Intent(getActivity(), ConcertDetailsActivity.class);
		}

		// The detail screen gets action "news", the video id, and the grid index as a string.
		intent.putExtra("action", "news");
		intent.putExtra("conId", conId);
		// The index is sent under the same "postion" key that circleRe reads from praise-count
		// events.
		intent.putExtra("postion", position + "");
		startActivity(intent);
	}
}
