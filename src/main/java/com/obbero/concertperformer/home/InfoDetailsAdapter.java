/*
 * Binds comment rows from a list of string maps to a recycled row layout held in a ViewHolder.
 * Each row shows the commenter or a reply line, the text, the time and the avatar. The avatar
 * opens a page only when the row has an identity.
 */
package com.obbero.concertperformer.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯详情的评论列表。每行是 parseHomePageComment 的行：from_id、from_name、from_identity、
 * from_logo、to_name、content、add_time。自己刚发的评论行没有 from_identity 和 from_logo。
 */
public class InfoDetailsAdapter extends BaseAdapter {
	private InfoDetailsActivity context;
	private ArrayList<HashMap<String, String>> list;
	private LayoutInflater inflater;

	public InfoDetailsAdapter(InfoDetailsActivity context, ArrayList<HashMap<String, String>> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, and the holder is stored as the tag so recycled rows skip
			// the findViewById calls.
			convertView = inflater.inflate(R.layout.item_infodetails_item, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		String fromName = map.get("from_name");
		String toName = map.get("to_name");
		// 没有回复对象时只显示评论人，否则显示“评论人 回复 被回复人”
		if (StringUtil.isEmpty(toName)) {
			holder.tvName.setText(fromName);
		} else {
			holder.tvName.setText(fromName + " 回复 " + toName);
		}
		holder.tvContent.setText(map.get("content"));
		holder.tvDate.setText(map.get("add_time"));
		BitmapUtil.displayHeader(context, holder.ivHead, map.get("from_logo"));
		String fromIdentity = map.get("from_identity");
		if (StringUtil.isEmpty(fromIdentity)) {
			// A recycled row may still carry the previous commenter's listener, so the listener is
			// removed and the avatar made unclickable.
			holder.ivHead.setOnClickListener(null);
			holder.ivHead.setClickable(false);
		} else {
			// Passes this row's commenter id and identity, so the tap handler is set for this row
			// rather than a recycled one.
			AvatarTogoUtils.togo(context, holder.ivHead, map.get("from_id"), fromIdentity);
		}
		return convertView;
	}

	/**
	 * Caches the four views of one row layout.
	 */
	class ViewHolder {
		ImageView ivHead;
		TextView tvName;
		TextView tvContent;
		TextView tvDate;
	}
}
