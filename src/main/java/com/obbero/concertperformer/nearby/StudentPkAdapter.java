/*
 * Binds a list of StudentPk matchups to list rows, each row showing two contestants side by side
 * with a head image, count, name plus song name, and a preview image. getView inflates a row only
 * when none is recycled, sizes both previews from the screen width read at construction, and
 * stores the looked-up child views in a ViewHolder kept as the row's tag. Each call then rebinds
 * every field and picks the status icon and winner badges from the item's type and result strings.
 */
package com.obbero.concertperformer.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.StudentPk;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.DisplayUtil;

import java.util.ArrayList;

public class StudentPkAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<StudentPk> data;
	private Context context;
	/**
	 * Screen width in pixels, read once in the constructor and used to size the previews of every
	 * newly inflated row.
	 */
	private int widthPixels;

	public StudentPkAdapter(Context context, ArrayList<StudentPk> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.widthPixels = DisplayUtil.getDisplayMetrics(context).widthPixels;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list shows empty instead of throwing.
		int count = 0;

		if (data != null) {
			count = data.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hodler;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pk_item, null);

			// 两张预览图平分屏幕宽度
			int previewWidth = (widthPixels - DisplayUtil.dip2px(context, 10)) / 2;
			// Example: on a 1080-pixel-wide screen where 10dp is 30 pixels, previewWidth is (1080
			// - 30) / 2 = 525 and the height is 525 minus 20dp (60 pixels), giving 465.
			RelativeLayout.LayoutParams llIvParamsLeft = new RelativeLayout.LayoutParams(previewWidth, previewWidth - DisplayUtil.dip2px(context, 20));

			hodler = new ViewHolder();
			hodler.ivPreview1 = (ImageView) convertView.findViewById(R.id.iv_preview_1);
			llIvParamsLeft.setMargins(DisplayUtil.dip2px(context, 2), 0, DisplayUtil.dip2px(context, 2), DisplayUtil.dip2px(context, 20));
			hodler.ivPreview1.setLayoutParams(llIvParamsLeft);
			hodler.ivHead1 = (ImageView) convertView.findViewById(R.id.iv_head_1);
			hodler.tvLoveNum1 = (TextView) convertView.findViewById(R.id.tv_love_num_1);
			hodler.tvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);

			hodler.ivPreview2 = (ImageView) convertView.findViewById(R.id.iv_preview_2);
			RelativeLayout.LayoutParams llIvParamsRight = new RelativeLayout.LayoutParams(previewWidth, previewWidth - DisplayUtil.dip2px(context, 20));
			llIvParamsRight.setMargins(DisplayUtil.dip2px(context, 2), 0, DisplayUtil.dip2px(context, 2), DisplayUtil.dip2px(context, 20));
			// Replacing the layout params drops any XML positioning, so this rule is what places
			// the second preview to the right of the first.
			llIvParamsRight.addRule(RelativeLayout.RIGHT_OF, R.id.iv_preview_1);
			hodler.ivPreview2.setLayoutParams(llIvParamsRight);
			hodler.ivHead2 = (ImageView) convertView.findViewById(R.id.iv_head_2);
			hodler.tvLoveNum2 = (TextView) convertView.findViewById(R.id.tv_love_num_2);
			hodler.tvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);

			hodler.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);

			hodler.ivWin1 = (ImageView) convertView.findViewById(R.id.iv_win_1);
			hodler.ivWin2 = (ImageView) convertView.findViewById(R.id.iv_win_2);

			// Recycled rows take the holder back from the tag, which also keeps the preview sizes
			// set above, since those are applied only at inflation.
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHolder) convertView.getTag();
		}

		// Every view is set on each call because a recycled row still shows the previous item's
		// content.
		StudentPk pk = data.get(position);

		BitmapUtil.displayHeader(context, hodler.ivHead1, pk.getLogo());
		hodler.tvLoveNum1.setText(pk.getCounts() + "");
		hodler.tvTitle1.setText(pk.getName() + " " + pk.getSong_name());

		BitmapUtil.displayHeader(context, hodler.ivHead2, pk.getTo_logo());
		hodler.tvLoveNum2.setText(pk.getTo_counts() + "");
		hodler.tvTitle2.setText(pk.getTo_name() + " " + pk.getTo_song_name());

		BitmapUtil.displayHeader(context, hodler.ivPreview1, pk.getVideo_logo());
		BitmapUtil.displayHeader(context, hodler.ivPreview2, pk.getTo_video_logo());

		// Type "3" gets the finished icon; any other value, including null, gets the versus icon.
		if (pk.getType() != null && pk.getType().equals("3")) {
			hodler.ivStatus.setImageResource(R.drawable.icon_finished);
		} else {
			hodler.ivStatus.setImageResource(R.drawable.icon_vs);
		}

		// Runs after the step above so that a finished match with result "3" has its finished icon
		// replaced by the draw image.
		if (pk.getType() != null && pk.getType().equals("3")) {
			if (pk.getResult() != null && pk.getResult().equals("3")) {
				hodler.ivStatus.setImageResource(R.drawable.img_pk_pingju);
			}
		}

		// Result "1" marks the first contestant as winner and "2" the second; anything else,
		// including null and "3", hides both badges so a recycled row never keeps a stale one.
		if (pk.getResult() != null && pk.getResult().equals("1")) {
			hodler.ivWin1.setVisibility(View.VISIBLE);
			hodler.ivWin2.setVisibility(View.GONE);
		} else if (pk.getResult() != null && pk.getResult().equals("2")) {
			hodler.ivWin1.setVisibility(View.GONE);
			hodler.ivWin2.setVisibility(View.VISIBLE);
		} else {
			hodler.ivWin1.setVisibility(View.GONE);
			hodler.ivWin2.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Child views of one row, with suffix 1 for the left contestant and 2 for the right.
	 */
	class ViewHolder {
		ImageView ivPreview1;
		ImageView ivHead1;
		TextView tvLoveNum1;
		TextView tvTitle1;

		ImageView ivPreview2;
		ImageView ivHead2;
		TextView tvLoveNum2;
		TextView tvTitle2;

		ImageView ivStatus;
		ImageView ivWin1;
		ImageView ivWin2;
	}
}
