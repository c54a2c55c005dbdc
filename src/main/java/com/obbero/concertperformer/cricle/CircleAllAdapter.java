/*
 * Feeds a ListView of circle posts, picking one of three row layouts for each post and filling it
 * from the Circle in the list passed in. getItemViewType chooses the layout from the post's type
 * and picture list. getView inflates or reuses the matching holder and fills it, and a tap on a
 * picture opens LookBigActivity with the post's picture list and the tapped index. A click on the
 * like counter comes back to this adapter's onClick, which reads the row position that getView
 * stored in the counter's tag, updates the counter on screen and passes the position to the
 * ListItemCheckListener.
 */
package com.obbero.concertperformer.cricle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.Circle;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.ListItemCheckListener;
import com.obbero.concertperformer.util.StringUtil;
import com.obbero.concertperformer.view.FlowLayout;
import com.obbero.concertperformer.view.photoview.LookBigActivity;

import java.util.ArrayList;

public class CircleAllAdapter extends BaseAdapter implements View.OnClickListener {

	private final int LIST_ITEM_TYPE_1 = 1;

	private final int LIST_ITEM_TYPE_2 = 2;

	private final int LIST_ITEM_TYPE_3 = 3;
	private ArrayList<Circle> list;

	private Activity context;

	private LayoutInflater inflater;

	/**
	 * Screen width in pixels, read once in the constructor; the picture tiles in types 2 and 3 are
	 * sized from it.
	 */
	private int dispalyWidth;

	private ListItemCheckListener listener;

	public CircleAllAdapter(Activity ctx, ArrayList<Circle> list, ListItemCheckListener listener) {
		this.context = ctx;
		this.list = list;
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dispalyWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Only swaps the list this adapter reads from; nothing in this method asks the list view to
	 * redraw.
	 */
	public void notifyDataSetChanged(ArrayList<Circle> circleList) {
		this.list = circleList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Circle; the rows read their post through list.get.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The types returned are 1 to 3, so a count of 4 keeps every returned type below the
		// count, as the list view's recycler requires.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: type "1" with two pictures gives 2, type "1" with a null or empty picture list
		// gives 1, and any other type string gives 3; getType must not return null, since equals
		// is called on it.
		int viewType = LIST_ITEM_TYPE_1;
		Circle circle = list.get(position);
		if (circle.getType().equals("1")) {
			if (circle.getPiclist() != null && circle.getPiclist().size() >= 1) {
				viewType = LIST_ITEM_TYPE_2;
			}
		} else {
			viewType = LIST_ITEM_TYPE_3;
		}
		return viewType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		// The type is worked out before inflating because the list view only hands back a
		// convertView of the same type, so its tag can be cast to the matching holder.
		final int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case LIST_ITEM_TYPE_1:
				convertView = inflater.inflate(R.layout.item_circle_type_1, null);
				holder = new ViewHolder();
				holder.iv_user_logo = (ImageView) convertView.findViewById(R.id.iv_user_logo);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
				holder.tv_love = (TextView) convertView.findViewById(R.id.tv_love);
				// Only new rows get the adapter as the like counter's click listener; reused rows
				// keep that listener and only get a new position tag below.
				holder.tv_love.setOnClickListener(this);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				convertView.setTag(holder);
				break;
			case LIST_ITEM_TYPE_2:
				convertView = inflater.inflate(R.layout.item_circle_type_2, null);
				holder2 = new ViewHolder2();
				holder2.iv_user_logo = (ImageView) convertView.findViewById(R.id.iv_user_logo);
				holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder2.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder2.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
				holder2.tv_love = (TextView) convertView.findViewById(R.id.tv_love);
				holder2.tv_love.setOnClickListener(this);
				holder2.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder2.img_layout = (FlowLayout) convertView.findViewById(R.id.img_layout);
				convertView.setTag(holder2);
				break;
			case LIST_ITEM_TYPE_3:
				convertView = inflater.inflate(R.layout.item_circle_type_3, null);
				holder3 = new ViewHolder3();
				holder3.iv_user_logo = (ImageView) convertView.findViewById(R.id.iv_user_logo);
				holder3.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder3.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder3.tv_concert_name = (TextView) convertView.findViewById(R.id.tv_concert_name);
				holder3.iv_concert_logo = (ImageView) convertView.findViewById(R.id.iv_concert_logo);
				convertView.setTag(holder3);
				break;
			}
		} else {
			switch (type) {
			case LIST_ITEM_TYPE_1:
				holder = (ViewHolder) convertView.getTag();
				break;
			case LIST_ITEM_TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			case LIST_ITEM_TYPE_3:
				holder3 = (ViewHolder3) convertView.getTag();
				break;
			}
		}
		final Circle circle = list.get(position);
		switch (type) {
		case LIST_ITEM_TYPE_1:
			BitmapUtil.displayHeader(context, holder.iv_user_logo, circle.getUser_logo());
			holder.tv_name.setText(circle.getUser_name());
			holder.tv_context.setText(circle.getContent());
			holder.tv_date.setText(circle.getAdd_time());
			holder.tv_comment.setText(circle.getComment());
			holder.tv_love.setText(circle.getPraise());
			// The left icon shows the liked state: is_praise "1" picks the selected heart, and
			// anything else, null included, picks the default one.
			StringUtil.setDrawbleLeft(context, holder.tv_love, "1".equals(circle.getIs_praise()) ? R.drawable.img_circle_selected_love : R.drawable.img_circle_defult_love);
			// the row may be recycled, so the tag must follow the current position
			holder.tv_love.setTag(position);
			break;
		case LIST_ITEM_TYPE_2:
			BitmapUtil.displayHeader(context, holder2.iv_user_logo, circle.getUser_logo());
			holder2.tv_name.setText(circle.getUser_name());
			holder2.tv_context.setText(circle.getContent());
			holder2.tv_date.setText(circle.getAdd_time());
			holder2.tv_comment.setText(circle.getComment());
			holder2.tv_love.setText(circle.getPraise());
			StringUtil.setDrawbleLeft(context, holder2.tv_love, "1".equals(circle.getIs_praise()) ? R.drawable.img_circle_selected_love : R.drawable.img_circle_defult_love);
			holder2.tv_love.setTag(position);
			// The flow layout is emptied first because a reused row still holds the previous
			// post's pictures.
			holder2.img_layout.removeAllViews();
			for (int i = 0; i < circle.getPiclist().size(); i++) {
				// Each tile is a square one third of the screen width, after dip2px(context, 100)
				// is taken off; if dip2px gives 300 on a 1080-pixel-wide screen, each side is
				// (1080 - 300) / 3 = 260 pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((dispalyWidth - StringUtil.dip2px(context, 100)) / 3,
						(dispalyWidth - StringUtil.dip2px(context, 100)) / 3);
				ImageView imageView = new ImageView(context);
				params.leftMargin = StringUtil.dip2px(context, 10);
				params.topMargin = StringUtil.dip2px(context, 12);
				imageView.setLayoutParams(params);
				BitmapUtil.display(context, imageView, circle.getPiclist().get(i));
				// The tag holds this tile's index, so the click code below knows which picture to
				// open first.
				imageView.setTag(i);
				holder2.img_layout.addView(imageView);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// circle is the final local captured for this binding, so the intent
						// carries the picture list of the post that was shown when the tile was
						// made.
						int imageIndex = (Integer) v.getTag();
						Intent intent = new Intent(context, LookBigActivity.class);
						intent.putExtra("image_list", circle.getPiclist());
						intent.putExtra("i", imageIndex);
						context.startActivity(intent);
					}
				});
			}
			break;
		case LIST_ITEM_TYPE_3:
			BitmapUtil.displayHeader(context, holder3.iv_user_logo, circle.getUser_logo());
			holder3.tv_name.setText(circle.getUser_name());
			// Type 3 rows show the post content as the piece's title, after a fixed label.
			holder3.tv_concert_name.setText("曲名：" + circle.getContent());
			holder3.tv_date.setText(circle.getAdd_time());
			// The params are cast to RelativeLayout.LayoutParams, so the concert image must sit
			// directly in a RelativeLayout in item_circle_type_3; it gets the same square size as
			// the type 2 tiles.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder3.iv_concert_logo.getLayoutParams();
			params.height = (dispalyWidth - StringUtil.dip2px(context, 100)) / 3;
			params.width = (dispalyWidth - StringUtil.dip2px(context, 100)) / 3;
			holder3.iv_concert_logo.setLayoutParams(params);
			// Only the first picture is shown, so a type 3 post needs a non-empty picture list; a
			// tap opens the viewer at index 0.
			BitmapUtil.display(context, holder3.iv_concert_logo, circle.getPiclist().get(0));
			holder3.iv_concert_logo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, LookBigActivity.class);
					intent.putExtra("image_list", circle.getPiclist());
					intent.putExtra("i", 0);
					context.startActivity(intent);
				}
			});
			break;
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_user_logo;
		TextView tv_name;
		TextView tv_date;
		TextView tv_context;
		TextView tv_love;
		TextView tv_comment;
	}

	class ViewHolder3 {
		ImageView iv_user_logo;
		TextView tv_name;
		TextView tv_date;
		TextView tv_concert_name;
		ImageView iv_concert_logo;
		TextView tv_love;
		TextView tv_comment;
	}

	class ViewHolder2 {
		ImageView iv_user_logo;
		TextView tv_name;
		TextView tv_date;
		TextView tv_context;
		TextView tv_love;
		TextView tv_comment;
		FlowLayout img_layout;
	}

	/**
	 * Like toggle. is_praise "1" means the post is already liked, so the count drops by one;
	 * otherwise it rises by one. Only the TextView changes here. The Circle in the list keeps its
	 * old is_praise and praise until the screen's listener stores the server's answer.
	 */
	@Override
	public void onClick(View v) {
		// The tag is the row position written in getView. Rows are reused, so it is the position
		// last bound to this view.
		int postion = (Integer) v.getTag();
		String praise = list.get(postion).getIs_praise();
		// A count that StringUtil.toInt can't read becomes 0. For example, praise "5" with
		// is_praise "1" shows 4, and with any other value shows 6. is_praise must be non-null
		// here, since equals is called on it.
		int pNum = StringUtil.toInt(list.get(postion).getPraise(), 0);
		TextView tv_love = (TextView) v;
		if (praise.equals("1")) {
			// 点了赞
			pNum--;
			tv_love.setText(pNum + "");
			StringUtil.setDrawbleLeft(context, tv_love, R.drawable.img_circle_defult_love);
		} else {
			pNum++;
			tv_love.setText(pNum + "");
			StringUtil.setDrawbleLeft(context, tv_love, R.drawable.img_circle_selected_love);
		}
		// The row position goes to the listener along with the fixed value 1.
		listener.onClick(postion, 1);
	}
}
