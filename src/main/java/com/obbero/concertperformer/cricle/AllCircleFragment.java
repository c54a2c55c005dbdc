/*
 * Shows all circle entries as a paged list: pulling down reloads page 1 and pulling up asks for
 * the next page. Every page request uses currentPage and CIRCLE_ALLCIRCLE_CODE, and onSuccessHttp
 * appends the returned items to circleList, which the adapter shares. Tapping a row opens a circle
 * or concert detail screen depending on its type. Praise taps come from the adapter through
 * onClick, which records the row and direction in praisePosition and isPraise so the response can
 * update that row locally. The "tag_circle_re" event either reloads the list or patches one row's
 * counts.
 */
package com.obbero.concertperformer.cricle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseFragment;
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
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AllCircleFragment extends BaseFragment implements 
											PullToRefreshBase.OnRefreshListener2<ListView>,
											AdapterView.OnItemClickListener,
											ListItemCheckListener{

private PullToRefreshListView ptrListView;
private ArrayList<Circle> circleList;
private CircleAllAdapter adapter;
/**
 * 1-based page number sent as text with each list request.
 */
private int currentPage=1;
private UserInfo user;
private LayoutInflater inflater;
/**
 * Row whose praise request is in flight; read back when the praise response arrives.
 */
private int praisePosition;
/**
 * True when the row was already praised at tap time, so a successful response means the praise was
 * removed.
 */
private boolean isPraise=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater=inflater;
		return inflater.inflate(R.layout.layout_all_circle, null);
	}
	

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView sends the first page request before initData creates circleList and the
		// adapter.
		initView(view);
		addListener();
		initData();
	}

	
	private void initView(View view) {

		ptrListView=(PullToRefreshListView) view.findViewById(R.id.ptr_listview);
		ptrListView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
		// BOTH enables pull down (reload) and pull up (next page).
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrListView.setOnRefreshListener(this);
		ptrListView.setOnItemClickListener(this);
	user = UserInfo.instance(getActivity());
	HttpMethod.allcircle(user.getId(), user.getToken(), currentPage+"", this, UrlConfig.CIRCLE_ALLCIRCLE_CODE, null);
	}	


	private void addListener() {
		
	}
	

	private void initData() {
		circleList=new ArrayList<>();
		adapter = new CircleAllAdapter(getActivity(), circleList,this);
		ptrListView.setAdapter(adapter);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared and the adapter told before the request, so old rows are gone while
		// page 1 loads.
		currentPage=1;
		circleList.clear();
		adapter.notifyDataSetChanged();
		HttpMethod.allcircle(user.getId(), user.getToken(), currentPage+"", this, UrlConfig.CIRCLE_ALLCIRCLE_CODE, null);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; if it comes back empty, only a toast is shown
		// and the page number stays advanced.
		currentPage+=1;
		HttpMethod.allcircle(user.getId(), user.getToken(), currentPage+"", this, UrlConfig.CIRCLE_ALLCIRCLE_CODE, null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is offset by one because the refresh header takes the first row; tapping
		// position 1 opens circleList item 0. Type "1" goes to circle details, any other type to
		// concert details using the video id as conId.
		if(circleList.get(position-1).getType().equals("1")){
		Intent intent=new Intent(getActivity(),CircleDeatilsActivity.class);
		String circleId=circleList.get(position-1).getId();
		intent.putExtra("circleId", circleId);
		intent.putExtra("postion", position-1);
		startActivity(intent);
		}else {
			Intent intent=new Intent(getActivity(),ConcertDetailsActivity.class);
			String voide_id=circleList.get(position-1).getVoide_id();
			intent.putExtra("conId",voide_id);
			startActivity(intent);
		}
	 }
	
	
	// -----------------------------回调-----------------------------------------
	@Subscriber(tag="tag_circle_re")
	public void allCircleRe(HashMap<String, Integer> map){
		// Removing the sticky event stops it from being handed over again at the next resume.
		EventBus.getDefault().removeStickyEvent(HashMap.class, "tag_circle_re");
		// PublishTieziActivity posts an empty map: reload the first page so the new post shows.
		if(map!=null&&map.isEmpty()){
			onPullDownToRefresh(ptrListView);
		}else if(map!=null&&map.get("currentPos")>=0&&map.get("currentPos")<circleList.size()){
			int loveCount=map.get("loveCount");
			int commentCount=map.get("commentCount");
			int currentPos=map.get("currentPos");
			circleList.get(currentPos).setComment(commentCount+"");
			circleList.get(currentPos).setPraise(loveCount+"");
			adapter.notifyDataSetChanged();
		}
	}
	// -----------------------------------------------------------------
	
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Ends the refresh animation for every response, including praise replies.
		ptrListView.onRefreshComplete();
		Bundle bundle;
		if (resultCode == UrlConfig.CIRCLE_ALLCIRCLE_CODE) {
			bundle = ParserFactory.parseAllcircle(responseInfo);
			if (bundle.getInt("state") == 1) {
				ArrayList<Circle>list= (ArrayList<Circle>) bundle.getSerializable("list");
				// An empty or missing page list is taken as the end of the data.
				if (list!=null&&list.size()>0) {
					circleList.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.makeShortText(getActivity(), "全部内容加载完成");
				}
			} else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(getActivity(), msg);
			}
		}
		if(resultCode == UrlConfig.CIRCLE_CIRCLEPRAISE_CODE){
			bundle = ParserFactory.parseDynamicshow(responseInfo);
			if (bundle.getInt("state") == 1) {
				//点赞或取消赞成功
				
				if (isPraise) {
					ToastUtil.makeLongText(getActivity(), "取消赞成功");
					circleList.get(praisePosition).setIs_praise("0");
					String praiseNum = circleList.get(praisePosition).getPraise();
					int pNum = StringUtil.toInt(praiseNum, 0);
					pNum--;
					circleList.get(praisePosition).setPraise(pNum + "");
				} else {
					ToastUtil.makeLongText(getActivity(), "点赞成功");					
					circleList.get(praisePosition).setIs_praise("1");
					String praiseNum = circleList.get(praisePosition).getPraise();
					int pNum = StringUtil.toInt(praiseNum, 0);
					pNum++;
					circleList.get(praisePosition).setPraise(pNum + "");
				}
				adapter.notifyDataSetChanged();
			}
			else {
				String msg = bundle.getString("message");
				ToastUtil.makeLongText(getActivity(), msg);
			}
			
		}
		
	}
	
	// --------------------------回调接口------------------------------------
	@Override
	public void onCheck(boolean checked, int position) {
		
	}
	@Override
	public void onClick(int position, int type) {
		// Only type 1 (praise) is handled; other click types do nothing.
		switch (type) {
		case 1:
			//点赞
			praisePosition=position;
			String praise = circleList.get(position).getIs_praise();
			String circleId=circleList.get(position).getId();
		// The current is_praise value decides the direction: "1" means this request removes the
		// praise, anything else adds it.
		if (praise.equals("1")) {
			isPraise=true;
		}else {
			isPraise=false;
		}
		HttpMethod.circlepraise(circleId, user.getId(),user.getToken(),this,UrlConfig.CIRCLE_CIRCLEPRAISE_CODE,null);			
			break;
		}
		
	}
	
	
}
