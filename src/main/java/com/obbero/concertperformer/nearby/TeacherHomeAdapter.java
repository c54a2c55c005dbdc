/*
 * Feeds a list of Exhibition items into a grid or list as square cells, each half the screen width
 * on a side. The screen width is read once in the constructor. getView inflates a cell only when
 * no recycled view is offered and keeps its child views in a ViewHolder tag. It then fills the
 * title, count, instrument and two images on every call.
 */
package com.obbero.concertperformer.nearby;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.Exhibition;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 老师页面的 适配器。
 */
public class TeacherHomeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Exhibition> list;
	private Context context;
	/**
	 * Screen width in pixels, taken once at construction and used for every cell's size.
	 */
	private int widthPixels;
	public TeacherHomeAdapter(Context context, ArrayList<Exhibition> showList) {
		this.context = context;
		list = showList;
		this.inflater = LayoutInflater.from(context);
		widthPixels = DisplayUtil.getDisplayMetrics(context).widthPixels;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return list != null ? list.size() : 0;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bestpopularity_item,null);
			// Square cell half the screen width per side; at 1080 px wide each cell is 540 by 540.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(widthPixels / 2, widthPixels / 2);
			convertView.setLayoutParams(params);
			int padding = DisplayUtil.dip2px(context, 3);
			convertView.setPadding(padding, padding, padding, padding);
			viewHolder = new ViewHolder();
			viewHolder.ivPreview = (ImageView) convertView.findViewById(R.id.iv_preview);
			viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tvLoveNum = (TextView) convertView.findViewById(R.id.tv_love_num);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tvInstrument = (TextView) convertView.findViewById(R.id.tv_instrument);
			// The holder is stored on the view so recycled views skip the findViewById lookups in
			// the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//这边在绑定数据
		Exhibition exhibition = list.get(position);
		String voice_id = exhibition.getVoice_id()+"";
		String title = exhibition.getSong_name();
		String instrument =  exhibition.getInstrument();
		String verson = exhibition.getVideo();
		String loveNum = exhibition.getCounts()+"";
		String logo = exhibition.getLogo();
		String videoLogo = exhibition.getVideoLogo();//视屏的logo地址
		// The literal text "null" is treated like a missing value, and the field is cleared so a
		// recycled view does not keep an old instrument.
		if(!TextUtils.isEmpty(instrument) && !instrument.equals("null")){
			viewHolder.tvInstrument.setText(instrument);
		} else {
			viewHolder.tvInstrument.setText("");
		}
		viewHolder.tvTitle.setText(title);
		viewHolder.tvLoveNum.setText(loveNum);
		BitmapUtil.displayHeader(context, viewHolder.ivHead, logo);
		// Both images go through the header loader, so relative paths get the server base URL and
		// empty ones show the default icon.
		BitmapUtil.displayHeader(context, viewHolder.ivPreview, videoLogo);
		return convertView;
	}
	class ViewHolder {
		ImageView ivPreview;
		ImageView ivHead;
		TextView tvTitle;
		TextView tvInstrument;
		TextView tvLoveNum;
	}

}
