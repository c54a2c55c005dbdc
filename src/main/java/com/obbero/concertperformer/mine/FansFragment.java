/*
 * Shows the signed-in user's fans in a pull-to-refresh list. It pages the list request and either
 * replaces the rows (pull down) or appends them (pull up), and the page, isLoadMore and isHaveMore
 * fields carry the paging state from each request to its reply in onSuccessHttp. In Chat_Add mode,
 * entries whose hxId is already a member of the intent's chat group are dropped from each page. A
 * row button sends a request whose success marks that fan with setIsFans("1") and posts a sticky
 * "tag_add_fans" event, and a delivered "tag_cancel_attention" event sets the matching fan back to
 * "0".
 */
package com.obbero.concertperformer.mine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseFragment;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.FanAndFollow;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.LogUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FansFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView ptrListView;
	private LayoutInflater inflater;
	/**
	 * Page number of the last request; pullData resets it to 1 and each pull-up raises it by one
	 * while isHaveMore holds.
	 */
	private int page;
	/**
	 * Tells the reply handler whether the reply is an appended page (true) or a fresh first page
	 * (false); it is set just before each request.
	 */
	private boolean isLoadMore;
	/**
	 * Cleared only when an appended page comes back empty, and set again by any non-empty appended
	 * page or any non-null first-page reply.
	 */
	private boolean isHaveMore = true;
	private UserInfo user;
	private FansAdapter adapter;
	/**
	 * Rows backing the adapter, which is given this same list, so it is changed in place and
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<FanAndFollow> list = new ArrayList<FanAndFollow>();
	private FansAndFollowActivity.Mode mode;
	/**
	 * Looked up only in Chat_Add mode; filterData reads its members, and initData finishes the
	 * activity if it is null.
	 */
	private EMGroup group;
	private String groupId;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		// Expects the arguments bundle to carry a FansAndFollowActivity.Mode under "mode"; it
		// decides the member filtering and is handed to the adapter.
		mode = (FansAndFollowActivity.Mode) getArguments().getSerializable(
				"mode");
		return inflater.inflate(R.layout.layout_fans, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first, because initData attaches the adapter to ptrListView and starts
		// the first request.
		initView(view);
		initData();
	}

	private void initData() {
		if (mode == FansAndFollowActivity.Mode.Chat_Add) {
			groupId = getActivity().getIntent().getStringExtra("groupId");
			group = EMGroupManager.getInstance().getGroup(groupId);
			// Without the group the member filter cannot run, so the activity is closed and no
			// adapter is built or request sent.
			if (group == null) {
				getActivity().finish();
				return;
			}
		}
		user = UserInfo.instance(ctx);
		adapter = new FansAdapter(getActivity(), list, mode);
		adapter.setOnButtonClick(onButtonClick);
		adapter.setType(FansAdapter.TYPE.FANS);
		ptrListView.setAdapter(adapter);

		pullData();
	}

	private void initView(View view) {
		ptrListView = (PullToRefreshListView) view
				.findViewById(R.id.ptr_listview);
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrListView.getRefreshableView().setDivider(
				new ColorDrawable(getResources().getColor(R.color.trans)));
		ptrListView.getRefreshableView().setSelector(
				R.drawable.selector_listview_lightgray_trans);
		ptrListView.setOnRefreshListener(this);
	}

	private void pullData() {
		// Restores both pull directions, undoing the start-only mode that is set once an empty
		// page has marked the end.
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		page = 1;
		isLoadMore = false;
		HttpMethod.centerFansList(user.getId(), user.getToken(), page + "",
				this, UrlConfig.CENTER_FANS_LIST_CODE);
	}
	
	private void loadData() {
		isLoadMore = true;
		// When the end is already known, no request is sent, but the pull-up indicator must still
		// be stopped here.
		if (isHaveMore) {
			page++;
			HttpMethod.centerFansList(user.getId(), user.getToken(), page + "",
					this, UrlConfig.CENTER_FANS_LIST_CODE);
		} else {
			ptrListView.onRefreshComplete();
		}
	}
	
	public ArrayList<FanAndFollow> getSelected(){
		// Depends on initData having built the adapter.
		return adapter.getSelected();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Stops the indicator before the code check, so it ends for every reply reaching this
		// method.
		ptrListView.onRefreshComplete();
		switch (resultCode) {
		case UrlConfig.CENTER_FANS_LIST_CODE:
			Bundle bundle = ParserFactory.parseCenterFans(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				switch (state) {
				case 1:
					// This local list shadows the field; this.list is the adapter's list.
					ArrayList<FanAndFollow> list = (ArrayList<FanAndFollow>) bundle
							.getSerializable("list");

					if (isLoadMore) {
						// An empty appended page marks the end: with pages 1 and 2 full and page 3
						// empty, isHaveMore goes false and only pull-down stays enabled until the
						// next refresh.
						if (list == null || list.size() == 0) {
							isHaveMore = false;
							ToastUtil.makeShortText(ctx, "全部内容加载完成");
							ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							isHaveMore = true;
							if(mode == FansAndFollowActivity.Mode.Chat_Add){
								filterData(list);
							}
							this.list.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else {
						// A first-page reply replaces all rows; a null list leaves the current
						// rows as they are.
						if (list != null) {
							isHaveMore = true;
							this.list.clear();
							if(mode == FansAndFollowActivity.Mode.Chat_Add){
								filterData(list);
							}
							this.list.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}
					break;

				default:
					String message = bundle.getString("message");
					LogUtil.e(message);
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * 过滤不可以添加的用户
	 * @param list
	 */
	private void filterData(ArrayList<FanAndFollow> list){
		if(list != null){
			// Snapshot of the page, read by index while entries are removed from list itself.
			ArrayList<FanAndFollow> temp = new ArrayList<FanAndFollow>();
			for (int i = 0; i < list.size(); i++) {
				temp.add(list.get(i));
			}
			List<String> members = group.getMembers();
			// Walks indices from the end so that removing index i shifts only entries already
			// checked: for [A, B, C] with B's hxId among the members, i=2 keeps C, i=1 removes B
			// giving [A, C], and i=0 keeps A.
			for (int i = temp.size() - 1; i >= 0; i--) {
				for(String memberId : members){
					if(temp.get(i).getHxId().equals(memberId)){
						list.remove(i);
						break;
					}
				}
			}
		}
	}
	
	@Subscriber(tag = "tag_cancel_attention")
	public void cancelAttention(FanAndFollow bean){
		// Matches by id, so the event's object need not be this list's instance; only the first
		// match is updated.
		for(FanAndFollow faf : list){
			if(faf.getId().equals(bean.getId())){
				faf.setIsFans("0");
				break;
			}
		}
		adapter.notifyDataSetChanged();
		// Drops the sticky copy so the same event is not delivered again.
		EventBus.getDefault().removeStickyEvent(FanAndFollow.class, "tag_cancel_attention");
	}
	
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode,
			Object extraData) {
		// Unlike the two-argument handler, this one leaves the refresh indicator alone.
		super.onSuccessHttp(responseInfo, resultCode, extraData);
		switch (resultCode) {
		case UrlConfig.CENTER_ADD_FANS_CODE:
			Bundle bundle = ParserFactory.parseBase(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				switch (state) {
				case 1:
					// extraData is the row's own item sent with the 1060 request, so a list that
					// changed while the request was out does not mark another fan.
					FanAndFollow fanAndFollow = (FanAndFollow) extraData;
					fanAndFollow.setIsFans("1");
					adapter.notifyDataSetChanged();
					// A sticky post lets a "tag_add_fans" subscriber receive the fan even if it
					// registers after this point.
					EventBus.getDefault().postSticky(fanAndFollow, "tag_add_fans");
					break;

				default:
					String message = bundle.getString("message");
					LogUtil.e(message);
					break;
				}
			}
			break;
		}
	}

	/**
	 * A button press sends request 1060 for that fan's id, with the row's item as extra data for
	 * the reply.
	 */
	private FansAdapter.OnButtonClick onButtonClick = new FansAdapter.OnButtonClick() {
		@Override
		public void onButtonClick(Object bean, View v, int position) {
			if (bean instanceof FanAndFollow) {
				FanAndFollow item = (FanAndFollow) bean;
				String fansId = item.getId();
				HttpMethod.centerAddFans(user.getId(), user.getToken(), fansId,
						FansFragment.this, UrlConfig.CENTER_ADD_FANS_CODE, item);
			}
		}
	};
}
