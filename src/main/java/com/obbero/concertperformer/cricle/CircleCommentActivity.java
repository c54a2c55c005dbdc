/*
 * Shows the comment messages for one circle post, named by the "id" extra, in a pull-to-refresh
 * list. pullData sends the post id and current page through HttpMethod. The response comes back to
 * onSuccessHttp under CIRCLE_CIRCLE_COMMENT_CODE, where the parsed comments replace the list after
 * a pull down or are appended after a pull up. The inner adapter shares the activity's list object
 * and also holds the post's picture and text from the latest response, which every row shows
 * beside its comment.
 */
package com.obbero.concertperformer.cricle;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.dao.CPApplication;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.ToastUtil;
import com.obbero.concertperformer.view.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.TextUtils;

public class CircleCommentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView ptrList;
	private ArrayList<HashMap<String, String>> list;
	private CircleCommentAdapter adapter;
	/**
	 * One-based page number sent with each request; a pull down resets it to 1 and a pull up
	 * raises it.
	 */
	private int page = 1;
	/**
	 * Tells onSuccessHttp whether the page that arrives is appended to the list or replaces it.
	 */
	private boolean isLoadMore;
	private boolean hasMore = true;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_circle_comment);
		init();
	}

	private void init() {
		initTitle(true, true, false, false, false, R.drawable.icon_back, "消息", -1, "", "");

		registBack();

		ptrList = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		// BOTH turns on both pull directions, which lead to onPullDownToRefresh and
		// onPullUpToRefresh.
		ptrList.setMode(PullToRefreshBase.Mode.BOTH);
		ptrList.setDividerDrawable(getResources().getDrawable(R.color.trans));
		ptrList.setOnRefreshListener(this);
		list = new ArrayList<HashMap<String, String>>();
		// The adapter gets this same list instance, so list.clear and addAll in onSuccessHttp
		// change what it shows once it is notified.
		adapter = new CircleCommentAdapter(this, list);
		ptrList.setAdapter(adapter);
		// id has to be read before pullData, which sends it with the first page request.
		id = getIntent().getStringExtra("id");
		pullData();
	}

	private void pullData() {
		HttpMethod.circleComment(id, page + "", this, UrlConfig.CIRCLE_CIRCLE_COMMENT_CODE);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore = false;
		hasMore = true;
		page = 1;
		pullData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore = true;
		// The page goes up before the request is sent, whether or not the previous page brought
		// any comments.
		this.page++;
		pullData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// The refresh indicator stops for any response, before the result code is checked.
		ptrList.onRefreshComplete();
		if (resultCode == UrlConfig.CIRCLE_CIRCLE_COMMENT_CODE) {
			Bundle bundle = ParserFactory.parseCircleComment(responseInfo);
			if (bundle != null) {
				// state 1 is the success path, and any other state shows the server's message in a
				// toast; a null bundle is ignored.
				if (bundle.getInt("state") == 1) {
					String pic = bundle.getString("pic");
					String content = bundle.getString("content");
					// The post's picture and text are taken from every successful response, even
					// one without comments.
					adapter.setPic(pic);
					adapter.setOriginal(content);
					ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) bundle
							.getSerializable("comment");
					if (isLoadMore) {
						if (data != null && data.size() > 0) {
							list.addAll(data);
							adapter.notifyDataSetChanged();
						} else {
							ToastUtil.makeShortText(this, "全部内容加载完成");
						}
					} else {
						// On a refresh, an empty or missing comment list leaves the earlier rows
						// in place; only non-empty data clears and replaces them.
						if (data != null && data.size() > 0) {
							list.clear();
							list.addAll(data);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
		}
	}

	/**
	 * Reads its rows straight from the activity's list; pic and original are set once per response
	 * and are the same for every row.
	 */
	class CircleCommentAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> data;
		private CircleCommentActivity context;
		private LayoutInflater inflater;
		private String original;
		private String pic;

		public CircleCommentAdapter(CircleCommentActivity circleCommentActivity, ArrayList<HashMap<String, String>> list) {
			this.context = circleCommentActivity;
			this.data = list;
			inflater = LayoutInflater.from(context);
		}

		public String getOriginal() {
			return original;
		}

		public void setOriginal(String original) {
			this.original = original;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		@Override
		public int getCount() {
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

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only the inflated layout is reused; the child views are looked up again with
			// findViewById on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_circle_comment, null);
			}
			ImageView ivHead = (RoundedImageView) convertView.findViewById(R.id.iv_head);
			ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tvOriginal = (TextView) convertView.findViewById(R.id.tv_original);
			TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			HashMap<String, String> item = (HashMap<String, String>) getItem(position);
			String logo = item.get("from_logo");
			String name = item.get("from_name");
			String text = item.get("text");
			String time = item.get("time");
			String uid = item.get("from_id");

			tvName.setText(name);
			tvContent.setText(text);
			tvTime.setText(time);

			String identity = item.get("from_identity");

			loadAvatar(ivHead, logo);
			// When the post has a picture it is shown in place of the post text; otherwise the
			// text set through setOriginal is shown.
			if (!TextUtils.isEmpty(pic)) {
				ivPic.setVisibility(View.VISIBLE);
				tvOriginal.setVisibility(View.GONE);
				BitmapUtil.display(context, ivPic, pic);
			} else {
				ivPic.setVisibility(View.GONE);
				tvOriginal.setVisibility(View.VISIBLE);
				tvOriginal.setText(original);
			}

			// Each bind passes the avatar view, the sender's from_id and from_identity to
			// AvatarTogoUtils.togo.
			AvatarTogoUtils.togo(context, ivHead, uid, identity);
			return convertView;
		}

		/**
		 * Each call builds its own cache, so a bitmap cached here is not reused for other rows; the
		 * request queue is the application's shared one.
		 */
		private void loadAvatar(ImageView iv, String url) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, R.drawable.icon_concertperformer_defualt,
					R.drawable.icon_concertperformer_defualt);
			// sizeOf is not overridden, so the size 20 counts entries, and the cache holds at most
			// 20 bitmaps.
			final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
			ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

				@Override
				public void putBitmap(String key, Bitmap value) {
					lruCache.put(key, value);
				}

				@Override
				public Bitmap getBitmap(String key) {
					return lruCache.get(key);
				}
			};
			ImageLoader loader = new ImageLoader(CPApplication.getInstance().getRequestQueue(), imageCache);
			// The same default image is passed as both the default and the error resource, so it
			// shows while loading and when the load fails.
			loader.get(url, listener);
		}
	}

}
