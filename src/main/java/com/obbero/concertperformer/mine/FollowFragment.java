/*
 * Shows the accounts the signed-in user follows in a pull-to-refresh list, paging request 1040 and
 * either replacing the rows on pull-down or appending them on pull-up. The page, isLoadMore and
 * isHaveMore fields carry the paging state from a request to its reply. In Chat_Add mode, entries
 * whose hxId is already a member of the intent's chat group are dropped from each page. A row
 * button sends a cancel request whose success removes the row and posts a sticky
 * "tag_cancel_attention" event, and a delivered "tag_add_fans" event adds its entry here.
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

public class FollowFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView ptrListView;
	private LayoutInflater inflater;
	/**
	 * Page number of the last request; reset to 1 on pull-down and raised by one for each pull-up
	 * while isHaveMore holds.
	 */
	private int page;
	/**
	 * Tells the reply handler whether to append (true) or replace (false) the rows; it is set just
	 * before each request.
	 */
	private boolean isLoadMore;
	/**
	 * Cleared only by an empty appended page, and set again by the next non-empty or first-page
	 * reply.
	 */
	private boolean isHaveMore = true;
	private UserInfo user;
	private FansAdapter adapter;
	/**
	 * The same list the adapter shows, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<FanAndFollow> list = new ArrayList<FanAndFollow>();
	private FansAndFollowActivity.Mode mode;
	/**
	 * Needed only in Chat_Add mode, where filterData reads its members; initData closes the
	 * activity if it is null.
	 */
	private EMGroup group;
	private String groupId;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		// Expects the arguments bundle to hold a FansAndFollowActivity.Mode under "mode".
		mode = (FansAndFollowActivity.Mode) getArguments().getSerializable(
				"mode");
		return inflater.inflate(R.layout.layout_fans, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must come first, because initData attaches the adapter to ptrListView and sends
		// the first request.
		initView(view);
		initData();
	}

	private void initData() {
		if (mode == FansAndFollowActivity.Mode.Chat_Add) {
			groupId = getActivity().getIntent().getStringExtra("groupId");
			group = EMGroupManager.getInstance().getGroup(groupId);
			// Without the group no filtering is possible, so the activity is closed before any
			// adapter or request exists.
			if (group == null) {
				getActivity().finish();
				return;
			}
		}

		user = UserInfo.instance(ctx);
		adapter = new FansAdapter(getActivity(), list, mode);
		adapter.setOnButtonClick(onButtonClick);
		adapter.setType(FansAdapter.TYPE.ATTENTION);
		ptrListView.setAdapter(adapter);

		pullData();
	}

	private void initView(View view) {
		ptrListView = (PullToRefreshListView) view
				.findViewById(R.id.ptr_listview);
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrListView.getRefreshableView().setDivider(
				new ColorDrawable(getResources().getColor(R.color.trans)));
		ptrListView.getRefreshableView().setSelector(R.drawable.selector_listview_lightgray_trans);
		ptrListView.setOnRefreshListener(this);
	}

	private void pullData() {
		// Re-enables pull-up, which is switched off once an empty page has marked the end.
		ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		page = 1;
		isLoadMore = false;
		// The code 1040 is written as a literal here and in onSuccessHttp; the two must match or
		// replies are ignored.
		HttpMethod.centerAttentionList(user.getId(), user.getToken(), page
				+ "", this, 1040);
	}

	private void loadData() {
		isLoadMore = true;
		// When the end is already known, no request goes out, but the pull-up indicator still has
		// to be stopped.
		if (isHaveMore) {
			page++;
			HttpMethod.centerAttentionList(user.getId(), user.getToken(), page
					+ "", this, 1040);
		} else {
			ptrListView.onRefreshComplete();
		}
	}

	public ArrayList<FanAndFollow> getSelected() {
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
		// Stops the indicator for any reply reaching this method, before the code is checked.
		ptrListView.onRefreshComplete();
		switch (resultCode) {
		case 1040:
			Bundle bundle = ParserFactory.parseCenterFans(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				switch (state) {
				case 1:
					// Shadows the field; this.list is the adapter's list.
					ArrayList<FanAndFollow> list = (ArrayList<FanAndFollow>) bundle
							.getSerializable("list");

					if (isLoadMore) {
						// With pages 1 and 2 full and page 3 empty, isHaveMore becomes false and
						// the list allows only pull-down until the next refresh.
						if (list == null || list.size() == 0) {
							isHaveMore = false;
							ToastUtil.makeShortText(ctx, "全部内容加载完成");
							ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							isHaveMore = true;
							if (mode == FansAndFollowActivity.Mode.Chat_Add) {
								filterData(list);
							}
							this.list.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else {
						// A null first page keeps the current rows; otherwise all rows are
						// replaced.
						if (list != null) {
							isHaveMore = true;
							this.list.clear();
							if (mode == FansAndFollowActivity.Mode.Chat_Add) {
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

	private void filterData(ArrayList<FanAndFollow> list) {
		if (list != null) {
			// Snapshot read by index while entries are removed from list.
			ArrayList<FanAndFollow> temp = new ArrayList<FanAndFollow>();
			for (int i = 0; i < list.size(); i++) {
				temp.add(list.get(i));
			}
			List<String> members = group.getMembers();
			// Goes backwards so that removing index i shifts only entries already checked: for [A,
			// B, C] with B a member, B is removed, giving [A, C].
			for (int i = temp.size() - 1; i >= 0; i--) {
				for (String memberId : members) {
					if (temp.get(i).getHxId().equals(memberId)) {
						list.remove(i);
						break;
					}
				}
			}
		}
	}

	@Subscriber(tag = "tag_add_fans")
	public void addFans(FanAndFollow bean) {
		// contains compares with equals, so an entry already present by that test is not added
		// twice.
		if (!list.contains(bean)) {
			// The entry goes to the end of the current rows, not to its place in server order.
			list.add(bean);
			adapter.notifyDataSetChanged();
		}
		// Drops the sticky copy so the event is not delivered again.
		EventBus.getDefault().removeStickyEvent(FanAndFollow.class, "tag_add_fans");
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode,
			Object extraData) {
		// Leaves the refresh indicator alone, unlike the two-argument handler.
		super.onSuccessHttp(responseInfo, resultCode, extraData);
		switch (resultCode) {
		case UrlConfig.CENTER_CANCEL_ATTENTION_CODE:
			Bundle bundle = ParserFactory.parseBase(responseInfo);
			if (bundle != null) {
				int state = bundle.getInt("state");
				switch (state) {
				case 1:
					// extraData is the row's own item, so a list that changed while the request
					// was out still loses the right row (and one already gone loses none).
					FanAndFollow remove = (FanAndFollow) extraData;
					// remove(Object) takes out the first entry equal to it and changes nothing if
					// there is none.
					list.remove(remove);
					adapter.notifyDataSetChanged();
					// A sticky post lets the fans list's "tag_cancel_attention" subscriber reset
					// the fan flag for the entry with the same id.
					EventBus.getDefault().postSticky(remove, "tag_cancel_attention");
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
	 * A button press sends cancel request 1061 for that account, with the row's item as extra
	 * data for the reply.
	 */
	private FansAdapter.OnButtonClick onButtonClick = new FansAdapter.OnButtonClick() {
		@Override
		public void onButtonClick(Object bean, View v, int position) {
			if (bean instanceof FanAndFollow) {
				FanAndFollow item = (FanAndFollow) bean;
				String followId = item.getId();
				HttpMethod.centerCancelAttention(user.getId(), user.getToken(),
						followId, FollowFragment.this,
						UrlConfig.CENTER_CANCEL_ATTENTION_CODE, item);
			}
		}
	};
}
