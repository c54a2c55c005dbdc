/*
 * Lists system messages for the signed-in user in a pull-to-refresh list. Loading on open and each
 * pull both call HttpMethod.systemList. On a successful reply, onSuccessHttp replaces the contents
 * of the one list that the adapter also holds and then refreshes the adapter. SystemNotifyAdapter
 * shows each message's "content" and "add_time" values in an item_system_list row.
 */
package com.obbero.concertperformer.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统消息
 * 
 */
public class SystemNotifyActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView ptrListView;
	/**
	 * The same list instance is given to the adapter, so it is changed in place and never
	 * reassigned.
	 */
	private ArrayList<HashMap<String, String>> list;
	private SystemNotifyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_system_notify);
		init();
	}

	private void init() {
		initTitle(true, true, false, false, false, R.drawable.icon_back,
				"系统消息", -1, "", "");
		registBack();
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		list = new ArrayList<HashMap<String, String>>();
		adapter = new SystemNotifyAdapter(ctx, list);
		ptrListView.getRefreshableView().setAdapter(adapter);
		ptrListView.setOnRefreshListener(this);
		getData();
	}

	private void getData() {
		HttpMethod.systemList(UserInfo.instance(this).getId(), UserInfo
				.instance(this).getToken(), this, UrlConfig.CENTER_SYSTEM_LIST_CODE);
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		if (resultCode == UrlConfig.CENTER_SYSTEM_LIST_CODE) {
			// The refresh indicator stops before parsing, so it also stops when the reply is an
			// error or cannot be parsed.
			ptrListView.onRefreshComplete();
			Bundle bundle = ParserFactory.parseSystemList(responseInfo);
			if (bundle != null) {
				if (bundle.getInt("state") == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle
							.getSerializable("list");
					// An empty or missing list keeps the rows already shown and only shows a
					// toast.
					if (list != null && list.size() > 0) {
						this.list.clear();
						this.list.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.makeShortText(this, "没有数据");
					}
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling reloads the whole list; there is no paging.
		getData();
	}

	class SystemNotifyAdapter extends BaseAdapter {
		private BaseActivity context;
		private ArrayList<HashMap<String, String>> data;
		private LayoutInflater inflater;

		public SystemNotifyAdapter(BaseActivity ctx,
				ArrayList<HashMap<String, String>> list) {
			this.context = ctx;
			this.data = list;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and their two text views are looked up again on each call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_system_list, null);
			}
			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			HashMap<String, String> map = data.get(position);
			tvContent.setText(map.get("content"));
			tvTime.setText(map.get("add_time"));
			return convertView;
		}

	}
}
