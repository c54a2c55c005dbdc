/*
 * Shows the signed-in user's comment notifications in a pull-to-refresh list and opens the screen
 * each notification points to. init wires a CommentNotifyAdapter to the list field and requests
 * data. The first load and every pull both go through getData, and the reply arrives in the
 * two-argument onSuccessHttp under CENTER_COMMENT_LIST_CODE. Tapping a row picks a target activity
 * from the row's type. PK rows first ask the server for the PK's state, and the three-argument
 * onSuccessHttp routes them, receiving the PK id back as extraData.
 */
package com.obbero.concertperformer.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.CommentList;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.concert.CompletePkActivity;
import com.obbero.concertperformer.concert.ConcertDetailsActivity;
import com.obbero.concertperformer.concert.NowPkActivity;
import com.obbero.concertperformer.cricle.CircleCommentActivity;
import com.obbero.concertperformer.home.InfoDetailsActivity;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;

public class CommentNotifyActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView>{

	private PullToRefreshListView ptrListView;
	
	/**
	 * The adapter uses this list as its data, so it is refilled in place and never reassigned; a
	 * new list object would leave the adapter showing the old one.
	 */
	private ArrayList<CommentList> list;
	private CommentNotifyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_comment_notify);
		init();
	}

	private void init() {
		initTitle(true, true, false, false, false, R.drawable.icon_back, "评论通知", -1, "", "");
		registBack();
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		
		list = new ArrayList<CommentList>();
		adapter = new CommentNotifyAdapter(ctx, list);
		ptrListView.getRefreshableView().setAdapter(adapter);
		ptrListView.getRefreshableView().setOnItemClickListener(this);
		ptrListView.setOnRefreshListener(this);
		
		// Loads once on creation; later loads come only from pull-to-refresh through onRefresh.
		getData();
	}

	private void getData() {
		// The user is identified by id and token from UserInfo, and the request code tags the
		// reply so onSuccessHttp can tell it apart from the PK lookup.
		HttpMethod.commentList(UserInfo.instance(this).getId(), UserInfo.instance(this).getToken(), this, UrlConfig.CENTER_COMMENT_LIST_CODE);
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		if (resultCode == UrlConfig.CENTER_COMMENT_LIST_CODE) {
			// Ends the pull indicator before parsing, so it stops even when the reply parses to
			// null or reports an error state.
			ptrListView.onRefreshComplete();
			Bundle bundle = ParserFactory.parseCommentList(responseInfo);
			if (bundle != null) {
				if (bundle.getInt("state") == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<CommentList> list = (ArrayList<CommentList>) bundle.getSerializable("list");
					// A non-empty result replaces every row; an empty one keeps the current rows
					// and only shows a toast.
					if (list != null && list.size() > 0) {
						// The local list shadows the field here; this.list is the adapter's data
						// and must be the one changed.
						this.list.clear();
						this.list.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.makeShortText(this, "全部内容加载完成");
					}
				} else {
					ToastUtil.makeShortText(ctx, bundle.getString("message"));
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the view's adapter, and each branch below passes the row's id
		// under the extra key its target screen reads.
		CommentList comment = (CommentList) parent.getAdapter().getItem(position);
		String cid = comment.getId();
		CommentList.Type type = comment.getType();
		Intent intent = null;
		if (type == CommentList.Type.Consult) {
			intent = new Intent(this, InfoDetailsActivity.class);
			intent.putExtra("info_id", cid);
		} else if (type == CommentList.Type.Work) {
			intent = new Intent(this, ConcertDetailsActivity.class);
			intent.putExtra("conId", cid);
		} else if (type == CommentList.Type.PK) {
			// A PK's screen depends on its current state, so the id goes out with the request as
			// extra data and routing finishes when the reply reaches the three-argument
			// onSuccessHttp.
			UserInfo user = UserInfo.instance(this);
			HttpMethod.nowPk(user.getId(), user.getToken(), cid, this, UrlConfig.ODEUM_NOWPK_CODE,
					cid);
			return;
		} else if (type == CommentList.Type.Circle) {
			intent = new Intent(this, CircleCommentActivity.class);
			intent.putExtra("id", cid);
		}
		startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}
	
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode, Object extraData) {
		super.onSuccessHttp(responseInfo, resultCode, extraData);
		// Responses tagged 54 come only from the PK lookup in onItemClick, and extraData is the PK
		// id passed there. State 1 with type "2" opens the running-PK screen and type "3" opens
		// the completed-PK screen; any other type has no screen, so nothing opens.
		if (resultCode == UrlConfig.ODEUM_NOWPK_CODE) {
			Bundle bundle = ParserFactory.parserNowPk(responseInfo);
			if (bundle.getInt("state") == 1) {
				String type = bundle.getString("type");
				Intent intent = null;
				if (type.equals("2")) {
					intent = new Intent(this, NowPkActivity.class);
				} else if (type.equals("3")) {
					intent = new Intent(this, CompletePkActivity.class);
				}
				// 其他类型没有详情页
				if (intent == null)
					return;
				intent.putExtra("pk_id", (String) extraData);
				startActivity(intent);
			} else {
				ToastUtil.makeShortText(this, bundle.getString("message"));
			}
		}
	}
	
	/**
	 * Renders each notification as one text line built from its type and comment count. For
	 * example, a Work item with num 3 becomes the work prefix, then 3, then the comment suffix. A
	 * type outside the four known ones gets an empty line.
	 */
	class CommentNotifyAdapter extends BaseAdapter {
		private BaseActivity context;
		private ArrayList<CommentList> data;
		private LayoutInflater inflater;

		public CommentNotifyAdapter(BaseActivity ctx, ArrayList<CommentList> list) {
			this.context = ctx;
			this.data = list;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			// A null data list counts as zero rows.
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
			// A recycled row is reused as it is; only the content text is reset on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_comment_list, null);
			}
			ImageView view = (ImageView) convertView.findViewById(R.id.iv_user_logo);
			TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			CommentList comment = data.get(position);
			String content = "";
			if (comment.getType() == CommentList.Type.Consult) {
				content = "资讯新增" + comment.getNum() + "条评论";
			} else if (comment.getType() == CommentList.Type.Work) {
				content = "作品新增" + comment.getNum() + "条评论";
			} else if (comment.getType() == CommentList.Type.PK) {
				content = "PK新增" + comment.getNum() + "条评论";
			} else if (comment.getType() == CommentList.Type.Circle) {
				content = "圈子新增" + comment.getNum() + "条评论";
			}
			tvContent.setText(content);
			return convertView;
		}

	}


}
