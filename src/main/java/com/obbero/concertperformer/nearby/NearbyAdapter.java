/*
 * Binds nearby users to a list whose rows use one of two layouts: a fuller teacher row and a
 * shorter student row. getItemViewType picks the type from the identity string. getView inflates
 * the matching layout through createTeacherView or createStudentView when no row is recycled, then
 * fills it through initTeacherView or initStudentView. Both create methods store the same
 * ViewHolder class in the view tag, and each fills only the fields its own layout has.
 */
package com.obbero.concertperformer.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.NearbyListBean;
import com.obbero.concertperformer.util.BitmapUtil;

import java.util.ArrayList;

public class NearbyAdapter extends BaseAdapter {
	/**
	 * These values are returned by getItemViewType and used as the cases in getView.
	 */
	private static final int TEACHER_TYPE = 1;
	private static final int STUDENT_TYPE = 2;
	/**
	 * Number of distinct row layouts; getViewTypeCount adds one to it.
	 */
	private static final int VIEW_TYPE_COUNT = 2;
	private Context context;
	private ArrayList<NearbyListBean> data;
	private LayoutInflater inflater;

	public NearbyAdapter(Context ctx, ArrayList<NearbyListBean> list) {
		context = ctx;
		data = list;
		inflater = LayoutInflater.from(ctx);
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

	/**
	 * View types must fall in 0 to getViewTypeCount() - 1. As in NearbyFragment's item click,
	 * identity "1" or "学生" is a student (2), and any other identity a teacher (1).
	 * getIdentity must not be null.
	 */
	@Override
	public int getItemViewType(int position) {
		NearbyListBean bean = data.get(position);
		return bean.getIdentity().equals("1") || bean
				.getIdentity().equals("学生") ? STUDENT_TYPE : TEACHER_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		// Three slots cover types 1 and 2 (0 stays unused), so type 2 stays in range.
		return VIEW_TYPE_COUNT + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;
		// The list only hands back a convertView made for the same view type, so the holder from
		// its tag has the fields that type's bind method uses.
		if (null == convertView) {
			holder = new ViewHolder();
			// type is always TEACHER_TYPE or STUDENT_TYPE, so one of the two cases sets
			// convertView.
			switch (type) {
			case TEACHER_TYPE:
				convertView = createTeacherView(holder);
				break;
			case STUDENT_TYPE:
				convertView = createStudentView(holder);
				break;
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NearbyListBean bean = data.get(position);
		switch (type) {
		case TEACHER_TYPE:
			initTeacherView(holder, bean);
			break;
		case STUDENT_TYPE:
			initStudentView(holder, bean);
			break;
		}
		return convertView;
	}

	private View createTeacherView(ViewHolder holder) {
		View convertView = inflater.inflate(R.layout.item_nearby_teacher_item,
				null);
		holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
		holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
		holder.ivAuthorized = (ImageView) convertView
				.findViewById(R.id.iv_authorized);
		holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
		holder.tvInstruments = (TextView) convertView
				.findViewById(R.id.tv_instruments);
		holder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
		holder.tvCollege = (TextView) convertView.findViewById(R.id.tv_college);
		holder.tvAwards = (TextView) convertView.findViewById(R.id.tv_awards);
		holder.tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
		holder.tvDescription = (TextView) convertView
				.findViewById(R.id.tv_description);
		holder.tvDistance = (TextView) convertView
				.findViewById(R.id.tv_distance);
		// The tag is what getView reads back for recycled rows.
		convertView.setTag(holder);
		return convertView;
	}

	private View createStudentView(ViewHolder holder) {
		View convertView = inflater.inflate(R.layout.item_nearby_student_item,
				null);
		holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
		holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
		holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tvInstruments = (TextView) convertView
				.findViewById(R.id.tv_instruments);
		holder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
		holder.tvDescription = (TextView) convertView
				.findViewById(R.id.tv_description);
		holder.tvDistance = (TextView) convertView
				.findViewById(R.id.tv_distance);
		convertView.setTag(holder);
		return convertView;
	}

	private void initTeacherView(ViewHolder holder, NearbyListBean bean) {
		BitmapUtil.displayHeader(context, holder.ivHead, bean.getLogo());
		// Teachers get the adult cartoons and students the child ones; gender 1 is male, and any
		// other value shows the female image.
		holder.ivSex
				.setImageResource(bean.getGender() == 1 ? R.drawable.icon_male_cartoon
						: R.drawable.icon_female_cartoon);
		// Only an identity-authenticated teacher shows the authorized badge and a rank, and
		// getRank must then be non-null. Any other authentication value hides the rank row.
		if (bean.getAuthentication() == AuthorType.Identity) {
			holder.ivAuthorized.setImageResource(R.drawable.icon_authorized);
			holder.tvRank.setVisibility(View.VISIBLE);
			if (bean.getRank().equals("4")) {// 4-AAA+ 3-AAA 2-AA 1-A
				holder.tvRank.setText("AAA+");
			} else if (bean.getRank().equals("3")) {
				holder.tvRank.setText("AAA");
			} else if (bean.getRank().equals("2")) {
				holder.tvRank.setText("AA");
			} else if (bean.getRank().equals("1")) {
				holder.tvRank.setText("A");
			}
		} else {
			holder.ivAuthorized.setImageResource(R.drawable.icon_unauthorized);
			holder.tvRank.setVisibility(View.GONE);
		}
		holder.tvName.setText(bean.getName());
		holder.tvInstruments.setText(bean.getMusic_name());
		holder.tvAge.setText(bean.getAge());
		holder.tvCollege.setText(bean.getSchool());
		holder.tvAwards.setText(bean.getAwards());
		// The expense is turned into text by string concatenation.
		holder.tvCost.setText(bean.getExpense() + "");
		holder.tvDescription.setText(bean.getContent());
		holder.tvDistance.setText(bean.getM());
	}

	private void initStudentView(ViewHolder holder, NearbyListBean bean) {
		BitmapUtil.displayHeader(context, holder.ivHead, bean.getLogo());
		holder.ivSex
				.setImageResource(bean.getGender() == 1 ? R.drawable.icon_boy_cartoon
						: R.drawable.icon_girl_cartoon);
		holder.tvName.setText(bean.getName());
		holder.tvInstruments.setText(bean.getMusic_name());
		holder.tvAge.setText(bean.getAge());
		holder.tvDescription.setText(bean.getContent());
		holder.tvDistance.setText(bean.getM());
	}

	/**
	 * The student layout never sets ivAuthorized, tvRank, tvCollege, tvAwards or tvCost, which
	 * stay null there; only initTeacherView reads them.
	 */
	class ViewHolder {
		ImageView ivHead, ivSex, ivAuthorized;
		TextView tvName, tvRank, tvInstruments, tvAge, tvCollege, tvAwards,
				tvCost, tvDescription, tvDistance;
	}
}
