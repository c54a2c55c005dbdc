/*
 * Binds TeacherBean entries to list rows for RecommendTeacherActivity, and reuses recycled row
 * views through a ViewHolder stored in each view's tag. The backing list is the caller's own
 * ArrayList, so the caller's changes appear once it calls notifyDataSetChanged.
 */
package com.obbero.concertperformer.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.AuthorType;
import com.obbero.concertperformer.bean.TeacherBean;
import com.obbero.concertperformer.util.BitmapUtil;

import java.util.ArrayList;

/**
 * 教师界面listview的adapter
 */
public class RecommendTeacherAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The reference the caller passed, not a copy. When it is null, getCount reports zero rows.
	 */
	private ArrayList<TeacherBean> data;
	private BaseActivity context;

	public RecommendTeacherAdapter(BaseActivity ctx, ArrayList<TeacherBean> data) {
		this.context = ctx;
		this.data = data;
		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * Keeps a row's child views so that findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		ImageView ivHead, ivSex, ivAuthorized;
		TextView tvName, tvRank, tvInstruments, tvAge, tvCollege, tvAwards, tvCost, tvDescription;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder is stored in the tag. A recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recommend_teacher_item,null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.ivAuthorized = (ImageView) convertView.findViewById(R.id.iv_authorized);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.tvInstruments = (TextView) convertView.findViewById(R.id.tv_instruments);
			holder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
			holder.tvCollege = (TextView) convertView.findViewById(R.id.tv_college);
			holder.tvAwards = (TextView) convertView.findViewById(R.id.tv_awards);
			holder.tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TeacherBean bean = data.get(position);

		//头像
		BitmapUtil.displayHeader(context, holder.ivHead, bean.getHead());

		//是否认证
		if (bean.getAuthorized() == AuthorType.Identity) {
			// Only authorized teachers show a rank. Both branches set the icon and the rank's
			// visibility, because a recycled row may still carry the other state.
			holder.ivAuthorized.setImageResource(R.drawable.icon_authorized);
			holder.tvRank.setVisibility(View.VISIBLE);
			// Rank codes map as follows: "4" to AAA+, "3" to AAA, "2" to AA, and any other value,
			// "1" included, to A. These are the same 1 to 4 rank ids that SearchTeacherActivity
			// sends.
			if (bean.getRank().equals("4")) { //AAA+
				holder.tvRank.setText("AAA+");
			} else if (bean.getRank().equals("3")) { // AAA
				holder.tvRank.setText("AAA");
			} else if (bean.getRank().equals("2")) { // AA
				holder.tvRank.setText("AA");
			} else { // A
				holder.tvRank.setText("A");
			}
		} else {
			holder.tvRank.setVisibility(View.GONE);
			holder.ivAuthorized.setImageResource(R.drawable.icon_unauthorized);
		}

		//姓名
		holder.tvName.setText(bean.getName());
		
		//性别
		if (bean.getSex().equals("1") || bean.getSex().equals("男")) { //男
			// Sex "1" or "男" gets the male icon. Any other value gets the female icon.
			holder.ivSex.setImageResource(R.drawable.icon_male_cartoon);
		} else { //女
			holder.ivSex.setImageResource(R.drawable.icon_female_cartoon);
		}

		//擅长
		holder.tvInstruments.setText(bean.getInstruments());
		
		//年龄
		holder.tvAge.setText(bean.getAge());
		
		//毕业院校
		holder.tvCollege.setText(bean.getCollege());
		
		//获奖
		holder.tvAwards.setText(bean.getAwards());
		
		//费用
		holder.tvCost.setText(bean.getCost());
		
		//自我描述
		holder.tvDescription.setText(bean.getDescription());

		return convertView;
	}
	
}
