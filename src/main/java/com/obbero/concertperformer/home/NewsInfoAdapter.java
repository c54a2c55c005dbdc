/*
 * Binds home-page news rows to list items: each row is a map of strings, and getView reads six
 * keys from it into an inflated item view, loading the picture through BitmapUtil and writing the
 * rest as text. Views are recycled through a ViewHolder stored in the view's tag, so findViewById
 * runs once per inflated item rather than once per bind.
 */
package com.obbero.concertperformer.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页资讯列表。每行是 parseHomePageIndex 的 info 行：info_pic、info_name、abstract、add_time、
 * parisenum、commentnum。
 */
public class NewsInfoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so changes to it show in the list only after the adapter is told its data
	 * changed.
	 */
	private ArrayList<HashMap<String, String>> list;
	private LayoutInflater inflater;

	public NewsInfoAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with a row when rows are inserted
		// or removed.
		return position;
	}

	/**
	 * convertView is non-null when the list hands back a row that scrolled off; that row already
	 * carries its ViewHolder tag, so only the data binding below repeats.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout parameters on the item's root in the XML
			// are not applied.
			convertView = inflater.inflate(R.layout.item_home_newsinfo_item, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvSecondaryTitle = (TextView) convertView.findViewById(R.id.tv_info_secondary_title);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvPraiseNum = (TextView) convertView.findViewById(R.id.tv_praise_num);
			holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, since a recycled view still shows the previous
		// row's picture and texts.
		HashMap<String, String> map = list.get(position);
		BitmapUtil.display(context, holder.ivPic, map.get("info_pic"));
		holder.tvTitle.setText(map.get("info_name"));
		holder.tvSecondaryTitle.setText(map.get("abstract"));
		holder.tvDate.setText(map.get("add_time"));
		// The counts get a fixed prefix, e.g. parisenum "12" shows as "赞 12".
		holder.tvPraiseNum.setText("赞 " + map.get("parisenum"));
		holder.tvCommentNum.setText("评论 " + map.get("commentnum"));
		return convertView;
	}

	class ViewHolder {
		ImageView ivPic;
		TextView tvTitle;
		TextView tvSecondaryTitle;
		TextView tvDate;
		TextView tvPraiseNum;
		TextView tvCommentNum;
	}
}
