/*
 * Turns a list of string maps into list-view rows that show a name, text, time and avatar, with a
 * single 1x1 blank placeholder row when the list is empty. The constructor and
 * notifyDataSetChanged(list) set the backing list. getCount and getItemViewType both decide on its
 * size, so all rows share one type. getView inflates or reuses a row for that type and fills it
 * from the map at that position.
 */
package com.obbero.concertperformer.concert;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class NowPKAdapter extends BaseAdapter {
	
	private final int LIST_ITEM_TYPE_EMPTY = 1;			//列表为空时的占位项
	private final int LIST_ITEM_TYPE_COMMENT = 2;			//评论项
	private Activity context;
	private LayoutInflater inflater;
	
	private ArrayList<HashMap<String, String>> list;

	public NowPKAdapter(Activity ctx,ArrayList<HashMap<String, String>> list) {
		this.context = ctx;
		this.list = list;

		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void notifyDataSetChanged(ArrayList<HashMap<String, String>> concertList) {
		this.list = concertList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder is drawn; for example, size 0
		// gives 1 and size 3 gives 3.
		return list.size()==0?1:list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The types actually returned are 1 and 2, and both must stay below this count for view
		// recycling to accept them.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on list size, not on position, so once data exists every position
		// is a comment row.
		return list.size()==0?LIST_ITEM_TYPE_EMPTY:LIST_ITEM_TYPE_COMMENT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// Only new rows are built here; a recycled comment row already carries its ViewHolder in
		// its tag from inflation, so the child lookups run once per row view.
		if (convertView == null) {
			switch (type) {
			case LIST_ITEM_TYPE_EMPTY:
				// 1x1 的空白视图作为占位
				convertView = new View(context);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(1,1);
				convertView.setLayoutParams(param);
				break;
			case LIST_ITEM_TYPE_COMMENT:
				convertView = inflater.inflate(R.layout.item_concertdetail_comment_item, null);
				
				holder = new ViewHolder();
				holder.ivUserLogo = (ImageView) convertView.findViewById(R.id.iv_user_logo);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvContext = (TextView) convertView.findViewById(R.id.tv_context);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case LIST_ITEM_TYPE_EMPTY:
				break;
			case LIST_ITEM_TYPE_COMMENT:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		
		switch (type) {
		case LIST_ITEM_TYPE_EMPTY:
			break;
		case LIST_ITEM_TYPE_COMMENT:
			// This branch runs only when the list is non-empty, so position is within 0 to size-1.
			HashMap<String, String> map = list.get(position);
			String c_user_id = map.get("c_user_id");
			String c_user_name = map.get("c_user_name");
			String c_user_logo = map.get("c_user_logo");
			String c_to_name = map.get("c_to_name");
			String content = map.get("content");
			String c_time = map.get("c_time");
			String c_identity = map.get("c_identity");
			
			// A present reply target gives "A 回复 B" for user A and target B, otherwise just "A".
			if (!StringUtil.isEmpty(c_to_name)) {
				holder.tvName.setText(c_user_name + " 回复 " + c_to_name);
			} else {
				holder.tvName.setText(c_user_name);
			}
			
			holder.tvContext.setText(content);
			holder.tvDate.setText(c_time);
			
			BitmapUtil.displayHeader(context, holder.ivUserLogo, c_user_logo);
			AvatarTogoUtils.togo(context, holder.ivUserLogo, c_user_id, c_identity);
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Caches the four child views so that rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		ImageView ivUserLogo;
		TextView tvName;
		TextView tvContext;
		TextView tvDate;
	}

}
