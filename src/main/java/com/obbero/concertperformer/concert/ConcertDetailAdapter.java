/*
 * Shows the comments on a concert video as list rows, each with the commenter's avatar, a name
 * line that can include who they replied to, the comment text and its time. getView reuses row
 * views through a ViewHolder kept in the row's tag, and stores the row position in the avatar's
 * tag. The adapter is also the avatar click listener: onClick reads that position back, looks up
 * the commenter's identity and id in the same list, and opens the teacher or student home page.
 * notifyDataSetChanged(list) swaps in a new backing list and redraws.
 */
package com.obbero.concertperformer.concert;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.nearby.StudentHomeActivity;
import com.obbero.concertperformer.nearby.TeacherHomeActivity;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ConcertDetailAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity context;
	/**
	 * Each map is one comment, read through the keys "from_logo", "from_name", "comment",
	 * "to_name", "com_time", "from_identity" and "from_id"; getView and onClick both index this
	 * same list by row position.
	 */
	private ArrayList<HashMap<String, String>> list;
	private LayoutInflater inflater;

	public ConcertDetailAdapter(Activity context, ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
		// The inflater is fetched once from the activity and used for every new row in getView.
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list reference rather than copying it, so passing the same list after changing
	 * it in place also works; the base notifyDataSetChanged then redraws the rows.
	 */
	public void notifyDataSetChanged(ArrayList<HashMap<String, String>> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a freshly inflated row gets its views looked up and its click listener set; a
		// recycled row takes the holder back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_concertdetail_comment_item, null);
			holder = new ViewHolder();
			holder.ivUserLogo = (ImageView) convertView.findViewById(R.id.iv_user_logo);
			holder.ivUserLogo.setOnClickListener(this);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvContext = (TextView) convertView.findViewById(R.id.tv_context);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// the click handler reads the row position from this tag
		holder.ivUserLogo.setTag(position);
		HashMap<String, String> map = list.get(position);

		String from_logo = map.get("from_logo");
		String from_name = map.get("from_name");
		String comment = map.get("comment");
		String to_name = map.get("to_name");
		String com_time = map.get("com_time");

		// With from_name "A" and to_name "B" the line reads "A 回复 B"; when to_name is empty only
		// "A" is shown.
		if (StringUtil.isEmpty(to_name)) {
			holder.tvName.setText(from_name);
		} else {
			holder.tvName.setText(from_name + " 回复 " + to_name);
		}
		holder.tvContext.setText(comment);
		holder.tvDate.setText(com_time);

		// The avatar is loaded from the from_logo value through BitmapUtil into the recycled
		// ImageView.
		BitmapUtil.displayHeader(context, holder.ivUserLogo, from_logo);

		return convertView;
	}

	class ViewHolder {
		ImageView ivUserLogo;
		TextView tvName;
		TextView tvContext;
		TextView tvDate;
	}

	@Override
	public void onClick(View v) {
		// The tag is rewritten on every bind, so a recycled avatar reports the row it shows now,
		// not the row it was first made for.
		int postion = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.iv_user_logo:
			Intent intent = new Intent();
			String from_identity = list.get(postion).get("from_identity");
			String from_id = list.get(postion).get("from_id");
			// "2" opens the teacher home page and "1" the student home page; any other identity,
			// or none, has no home page to open.
			if ("2".equals(from_identity)) {// 老师
				intent.setClass(context, TeacherHomeActivity.class);
			} else if ("1".equals(from_identity)) {// 学生
				intent.setClass(context, StudentHomeActivity.class);
			} else {
				break;
			}
			// The commenter id goes to either home page under the extra key "id".
			intent.putExtra("id", from_id + "");
			context.startActivity(intent);
			break;

		}
	}
}
