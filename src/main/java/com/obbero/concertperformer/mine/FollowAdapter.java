/*
 * Supplies ten rows inflated from item_fans_list, and styles each row's button with a fixed label,
 * text color and ring background. getCount returns 10 whatever the given list holds, while getItem
 * returns null and getItemId returns 0.
 */
package com.obbero.concertperformer.mine;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.DisplayUtil;

import java.util.ArrayList;

public class FollowAdapter extends BaseAdapter{
	private FragmentActivity activity;
	private LayoutInflater inflater;
	private ArrayList<Object> list;
	private int widthPixels;
	
	public FollowAdapter(FragmentActivity activity, ArrayList<Object> list) {
		this.activity = activity;
		this.list = list;
		this.inflater = LayoutInflater.from(activity);
		// Screen width in pixels, read once from the activity's display metrics.
		widthPixels = DisplayUtil.getDisplayMetrics(activity).widthPixels;
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Styling happens only when a row is first inflated; a recycled convertView is returned as
		// is, keeping its earlier styling.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fans_list, null);
			ViewHolder holder = new ViewHolder();
			holder.iv_user_logo = (ImageView) convertView.findViewById(R.id.iv_user_logo);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_vip_level = (TextView) convertView.findViewById(R.id.tv_vip_level);
			holder.btn_hufen = (Button) convertView.findViewById(R.id.btn_hufen);
			holder.btn_hufen.setText("取消");
			holder.btn_hufen.setTextColor(Color.parseColor("#7BCBCA"));
			holder.btn_hufen.setBackgroundResource(R.drawable.btn_circle_buleframe_bg);
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	/**
	 * Holds a row's views and is stored as the row's tag, so a recycled row can reach them without
	 * findViewById.
	 */
	class ViewHolder{
		ImageView iv_user_logo;
		TextView tv_user_name, tv_vip_level;
		Button btn_hufen;
	}
}
