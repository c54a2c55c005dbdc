/*
 * Binds a list of performance maps to square grid cells, each half the screen wide. The adapter
 * keeps the same list instance the activity mutates, so the activity's plain notifyDataSetChanged
 * calls show its changes. The overload swaps in a new list before redrawing. Each cell shows the
 * song name, praise count, instrument, a preview image and the performer's avatar.
 */
package com.obbero.concertperformer.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.DisplayUtil;
import com.obbero.concertperformer.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BestPopularityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> list;
	private LayoutInflater inflater;
	/**
	 * Screen width is read once at construction and used to size every cell.
	 */
	private int widthPixels;

	public BestPopularityAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		DisplayMetrics dm = DisplayUtil.getDisplayMetrics(context);
		widthPixels = dm.widthPixels;
	}

	/**
	 * Replaces the held list reference and then redraws; a caller passing the same list only
	 * triggers a redraw.
	 */
	public void notifyDataSetChanged(ArrayList<HashMap<String, String>> list) {
		this.list = list;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, since the maps carry no numeric key used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when there is no recycled view; its child views are cached
		// in a ViewHolder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bestpopularity_item,
					null);
			// On a 1080-pixel-wide screen each cell is 540 by 540, which fills the two columns set
			// by the activity.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(widthPixels / 2,
					widthPixels / 2);
			convertView.setLayoutParams(layoutParams);
			int margin = DisplayUtil.dip2px(context, 3);
			convertView.setPadding(margin, margin, margin, margin);
			holder = new ViewHolder();
			holder.ivPreview = (ImageView) convertView
					.findViewById(R.id.iv_preview);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tvLoveNum = (TextView) convertView
					.findViewById(R.id.tv_love_num);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvInstrument = (TextView) convertView
					.findViewById(R.id.tv_instrument);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Several keys are read, but only the song name, praise count, instrument and the two
		// logos are shown.
		HashMap<String, String> map = list.get(position);
		String id = map.get("id");
		String songName = map.get("song_name");
		String instrument = map.get("instrument");
		String voice = map.get("voice");
		String praiseNum = map.get("praisenum");
		String userLogo = map.get("user_logo");
		String voiceLogo = map.get("voice_logo");
		String userId = map.get("user_id");
		String isTop = map.get("isTop");
		holder.tvTitle.setText(songName);
		holder.tvLoveNum.setText(praiseNum);
		// A missing or empty instrument shows as blank text.
		if (StringUtil.isEmpty(instrument)) {
			instrument = "";
		}
		holder.tvInstrument.setText(instrument);
		// Both the preview and the avatar are loaded with displayHeader.
		BitmapUtil.displayHeader(context, holder.ivPreview,
				voiceLogo);
		BitmapUtil.displayHeader(context, holder.ivHead,
				userLogo);
		return convertView;
	}

	class ViewHolder {
		private ImageView ivPreview;
		private TextView tvTitle;
		private TextView tvInstrument;
		private ImageView ivHead;
		private TextView tvLoveNum;
	}
}
