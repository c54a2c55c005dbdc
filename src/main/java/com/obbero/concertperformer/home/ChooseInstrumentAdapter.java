/*
 * Shows each instrument category as a list row: a title plus its instruments laid out as
 * checkboxes, three to a line. Both the category list and the selected list are the activity's own
 * objects, so notifyDataSetChanged after the activity changes them redraws with the new data. Each
 * checkbox is tagged with its InstrumentBean and wired to the listener passed in, which keeps
 * track of the selection. The adapter only reads the selection to set checked states.
 */
package com.obbero.concertperformer.home;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.InstrumentCategoryBean;
import com.obbero.concertperformer.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 选择乐器的适配器
 * 
 * 
 */
public class ChooseInstrumentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<InstrumentCategoryBean> list;
	private ChooseInstrumentActivity context;
	private View.OnClickListener listener;
	public static final String CATEGORY_POSITION = "category_position";
	public static final String CATEGORY_NAME = "category_name";
	public static final String ITEM_POSITION = "item_position";
	public static final String ITEM_NAME = "item_name";
	/**
	 * Screen width in pixels, read once; cell widths are derived from it.
	 */
	private int widthPixels;
	/**
	 * Set through setSelected, which must happen before the first getView.
	 */
	private ArrayList<InstrumentCategoryBean> selected;

	public ChooseInstrumentAdapter(ChooseInstrumentActivity activity, ArrayList<InstrumentCategoryBean> arrayList,
			View.OnClickListener listener) {
		this.context = activity;
		this.list = arrayList;
		this.inflater = LayoutInflater.from(activity);
		widthPixels = DisplayUtil.getDisplayMetrics(activity).widthPixels;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chooseinstrument_item, null);
			holder = new ViewHolder();
			holder.tvCategory = (TextView) convertView.findViewById(R.id.tv_instrument_category);
			holder.layoutContainer = (LinearLayout) convertView.findViewById(R.id.layout_instrument_item_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InstrumentCategoryBean categoryBean = list.get(position);
		
		InstrumentCategoryBean categoryBeanSelected = null;
		
		// A selected entry matches only when both its id and its name equal the row's category's.
		// With no match, nothing in the row is checked; the loop keeps going after a match, so the
		// last match wins.
		for (int i = 0; i < selected.size(); i++) {
			if(selected.get(i).getId().equals(categoryBean.getId()) && selected.get(i).getName().equals(categoryBean.getName())) {
				categoryBeanSelected = selected.get(i);
			}
		}
		
		holder.tvCategory.setText(categoryBean.getName());
		// Rows are reused, so the old checkboxes are removed before this category's are added.
		holder.layoutContainer.removeAllViews();
		addInstrumentItem(holder.layoutContainer, position, categoryBean, categoryBeanSelected);
		return convertView;
	}

	private void addInstrumentItem(LinearLayout container, int categoryPosition,
			InstrumentCategoryBean categoryBean, InstrumentCategoryBean selected) {
		LinearLayout layout = null;
		// 5dp converted to pixels for the device density.
		int margin = DisplayUtil.dip2px(context, 5);
		for (int i = 0; i < categoryBean.getBeans().size(); i++) {
			InstrumentCategoryBean.InstrumentBean bean = categoryBean.getBeans().get(i);
			// Every third instrument starts a new horizontal line; 7 instruments give lines of 3,
			// 3 and 1.
			if (i % 3 == 0) {
				layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				container.addView(layout);
			}
			CheckBox cb = new CheckBox(context);
			// Each cell is a third of the screen less three margins; for example, 1080px with a
			// 15px margin gives 360 - 45 = 315, plus 30 of side margins makes 345 per cell, or
			// 1035 for three.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(widthPixels / 3 - margin * 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.setMargins(margin, margin, margin, margin);
			cb.setLayoutParams(p);
			cb.setBackgroundResource(R.drawable.selector_choose_instrument_text_bg);
			// A transparent button drawable hides the check mark, so the selector background alone
			// shows the state.
			cb.setButtonDrawable(new ColorDrawable(context.getResources().getColor(R.color.trans)));
			cb.setText(bean.getName());
			cb.setGravity(Gravity.CENTER);
			cb.setTag(bean);
			cb.setOnClickListener(listener);
			cb.setChecked(false);
			// Checked only when the matching selected category's beans contain this bean, as
			// judged by the bean's equals.
			if(selected != null && selected.getBeans() != null && selected.getBeans().size() > 0 && selected.getBeans().contains(bean)) {
				cb.setChecked(true);
			}
			layout.addView(cb);
		}
	}

	class ViewHolder {
		TextView tvCategory;
		LinearLayout layoutContainer;
	}

	/**
	 * Keeps the reference rather than a copy, so later changes to the activity's selectors show on
	 * the next redraw.
	 */
	public void setSelected(ArrayList<InstrumentCategoryBean> selectors) {
		selected = selectors;
	}
}
