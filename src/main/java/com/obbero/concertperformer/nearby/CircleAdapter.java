/*
 * Binds a list of Circle posts to rows. Each row shows a month and a day cut from the post's
 * add_time, the post's text, and its pictures laid out three per row in square cells. The
 * constructor works out one cell side from the screen width. getView recycles rows through a
 * ViewHolder kept in the view tag, then hands the picture URLs to addPics, which rebuilds the
 * picture grid on every bind.
 */
package com.obbero.concertperformer.nearby;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.Circle;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.DisplayUtil;

import java.util.ArrayList;

public class CircleAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Circle> data;
	/**
	 * Side length in pixels of each square picture cell, fixed once at construction.
	 */
	private int w;

	public CircleAdapter(Context context, ArrayList<Circle> data) {
		this.context = context;
		this.data = data;
		DisplayMetrics dm = DisplayUtil.getDisplayMetrics(context);
		int width = dm.widthPixels;
		// The screen width less dip2px(180), split across three cells; for example, a 1080-pixel
		// width with dip2px returning 540 gives w = 180.
		w = (width - DisplayUtil.dip2px(context, 180)) / 3;
	}

	@Override
	public int getCount() {
		return null == data ? 0 : data.size();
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
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_circle_item, null);
			holder = new ViewHolder();
			holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.layoutContainer = (LinearLayout) convertView
					.findViewById(R.id.layout_pic_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Circle bean = data.get(position);
		String add_time = bean.getAdd_time();
		// add_time must contain "月" with at least two characters before it, or substring throws.
		// For "03月15", monthIndex is 2, so month becomes "03月" and day becomes "15".
		int monthIndex = add_time.indexOf("月");
		String month = add_time.substring(monthIndex - 2, monthIndex + 1);
		String day = add_time.substring(monthIndex + 1, add_time.length());
		holder.tvDay.setText(day);
		holder.tvMonth.setText(month);
		holder.tvContent.setText(bean.getContent());
		// 添加圈子图片
		addPics(holder.layoutContainer, bean.getPiclist());
		return convertView;
	}

	private void addPics(ViewGroup container, ArrayList<String> data) {
		// A recycled row still holds the previous post's images, so the container is emptied
		// before anything is added; a null or empty list then leaves it blank.
		container.removeAllViews();

		if (null == data || data.size() <= 0)
			return;

		LinearLayout layout = null;
		for (int i = 0; i < data.size(); i++) {
			// A new horizontal row starts at indexes 0, 3, 6 and so on, so five pictures give rows
			// of three and two. Index 0 always creates a row, so layout is set before the first
			// addView.
			if (i % 3 == 0) {
				layout = new LinearLayout(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				container.addView(layout, lp);
			}

			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
					w);
			// Every cell is w by w, with a dip2px(5) gap on its left and top.
			params.setMargins(DisplayUtil.dip2px(context, 5),
					DisplayUtil.dip2px(context, 5), 0, 0);
			iv.setLayoutParams(params);
			layout.addView(iv);
			BitmapUtil.display(context, iv, data.get(i));
		}
	}

	class ViewHolder {
		TextView tvDay;
		TextView tvMonth;
		TextView tvContent;
		LinearLayout layoutContainer;
	}
}
