/*
 * Draws each grid cell of a new post's images. The marker item becomes the add button, and every
 * other item is a local file that Picasso loads as an 80dp square crop. getCount and getView read
 * the list passed to the constructor directly.
 */
package com.obbero.concertperformer.cricle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.DisplayUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布圈子时已选图片的网格：每项是本地图片路径，等于“添加”标记的那一项显示添加按钮。
 * 列表由 PublishTieziActivity 持有并修改，改完调用 notifyDataSetChanged。
 */
public class PublishPicTwoAdpter extends BaseAdapter {

	/** 与 PublishTieziActivity 里的 addpic 相同 */
	private static final String ADD_MARKER = "0x11@type_add";
	private Context context;
	private ArrayList<String> list;

	public PublishPicTwoAdpter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_publish, parent, false);
		}
		ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
		String item = list.get(position);
		if (ADD_MARKER.equals(item)) {
			// Cancels any load still pending on a recycled cell, which would otherwise finish
			// later and replace the add icon with a photo.
			Picasso.with(context).cancelRequest(ivPic);
			ivPic.setImageResource(R.drawable.img_circle_add);
		} else {
			// resize takes pixels, so the 80dp size is converted for the screen density first.
			int size = DisplayUtil.dip2px(context, 80);
			Picasso.with(context).load(new File(item)).resize(size, size).centerCrop()
					.placeholder(R.drawable.icon_concertperformer_defualt).into(ivPic);
		}
		return convertView;
	}
}
