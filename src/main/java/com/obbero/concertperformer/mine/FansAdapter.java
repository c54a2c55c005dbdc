/*
 * Binds fan or followed-user entries to list rows and, in the chat modes, tracks which rows the
 * user has checked. The mode, fixed at construction, decides whether a row shows an action button
 * (Normal) or a checkbox (Chat, Chat_Add). The type, set afterwards, decides that button's look
 * and label. Checks live in selecteds, indexed by list position; notifyDataSetChanged recreates it
 * and getSelected reads it back in list order. Button taps go to the listener set through
 * setOnButtonClick, together with the entry, view and position.
 */
package com.obbero.concertperformer.mine;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.FanAndFollow;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.DisplayUtil;

import java.util.ArrayList;

public class FansAdapter extends BaseAdapter {
    private FragmentActivity activity;
    private ArrayList<FanAndFollow> list;
    private FansAndFollowActivity.Mode mode;
    /**
     * Read only in Normal mode; while it is null, neither button style below is applied.
     */
    private TYPE type;

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    /**
     * Keeps each entry whose slot in selecteds is true, so it relies on notifyDataSetChanged
     * having sized selecteds to the current list. An empty or null list gives an empty result.
     * With checks at positions 0 and 2 of four entries, it returns those two entries in that
     * order.
     */
    public ArrayList<FanAndFollow> getSelected() {
        ArrayList<FanAndFollow> temp = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (selecteds[i]) {
                    temp.add(list.get(i));
                }
            }
            return temp;
        }
        return temp;
    }

    private LayoutInflater inflater;
    private int widthPixels;
    /**
     * One flag per list position, true when that row is checked; every notifyDataSetChanged
     * replaces it with all-false flags.
     */
    private boolean[] selecteds;

    public FansAdapter(FragmentActivity activity, ArrayList<FanAndFollow> list,
                       FansAndFollowActivity.Mode mode) {
        this.activity = activity;
        this.list = list;
        this.mode = mode;
        inflater = LayoutInflater.from(activity);
        widthPixels = DisplayUtil.getDisplayMetrics(activity).widthPixels;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sizing here keeps selecteds as long as the list, so the index lookups in getView and
        // getSelected stay in range; as a result, each data change clears every check.
        selecteds = new boolean[list.size()];
        super.notifyDataSetChanged();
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
        // A new row looks up its views once and keeps them in a ViewHolder tag, and a recycled row
        // reuses that tag, so each view below is set again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fans_list, null);
            holder = new ViewHolder();
            holder.iv_user_logo = (ImageView) convertView
                    .findViewById(R.id.iv_user_logo);
            holder.tv_user_name = (TextView) convertView
                    .findViewById(R.id.tv_user_name);
            holder.tv_vip_level = (TextView) convertView
                    .findViewById(R.id.tv_vip_level);
            holder.btn_hufen = (Button) convertView
                    .findViewById(R.id.btn_hufen);
            holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.cb_selector = (CheckBox) convertView
                    .findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FanAndFollow bean = (FanAndFollow) getItem(position);

        BitmapUtil.displayHeader(activity, holder.iv_user_logo, bean.getLogo());
        holder.tv_user_name.setText(bean.getName());

        // A null or "0" vip hides the badge; any other value shows it as VIP followed by the
        // value, so "3" shows VIP3.
        if (bean.getVip() != null && !bean.getVip().equals("0")) {
            if (bean.getVip() != null
                    && !bean.getVip().equals("0")) {
                holder.tv_vip_level.setVisibility(View.VISIBLE);
                holder.tv_vip_level.setText("VIP" + bean.getVip());
            }
        } else {
            holder.tv_vip_level.setVisibility(View.GONE);
        }

        // Identity and sex codes of "1" or "2" pick one of four icons; any other pair, or a null
        // code, sets no icon here.
        if (bean.getSex() != null
                && bean.getIdentity() != null) {
            if (bean.getIdentity().equals("1") && bean.getSex().equals("1")) {
                holder.ivSex.setImageResource(R.drawable.icon_boy_cartoon);
            } else if (bean.getIdentity().equals("1")
                    && bean.getSex().equals("2")) {
                holder.ivSex.setImageResource(R.drawable.icon_girl_cartoon);
            } else if (bean.getIdentity().equals("2")
                    && bean.getSex().equals("1")) {
                holder.ivSex.setImageResource(R.drawable.icon_male_cartoon);
            } else if (bean.getIdentity().equals("2")
                    && bean.getSex().equals("2")) {
                holder.ivSex.setImageResource(R.drawable.icon_female_cartoon);
            }
        }

        if (mode == FansAndFollowActivity.Mode.Normal) {
            holder.btn_hufen.setVisibility(View.VISIBLE);
            holder.cb_selector.setVisibility(View.GONE);
            if (type == TYPE.FANS) {
                holder.btn_hufen.setBackgroundResource(R.drawable.btn_hufen_seletor);
                ColorStateList textColors = activity.getResources()
                        .getColorStateList(R.drawable.btn_hufen_textcolor_seletor);
                holder.btn_hufen.setTextColor(textColors);
                // Only an isFans of exactly "0" leaves the button enabled for following back; null
                // or any other value shows it as already mutual and disabled.
                if (bean.getIsFans() != null && bean.getIsFans().equals("0")) {
                    holder.btn_hufen.setEnabled(true);
                    holder.btn_hufen.setText("互粉");
                } else {
                    holder.btn_hufen.setEnabled(false);
                    holder.btn_hufen.setText("已互粉");
                }
            } else if (type == TYPE.ATTENTION) {
                holder.btn_hufen.setBackgroundResource(R.drawable.btn_hufen_selected_bg);
                holder.btn_hufen.setTextColor(Color.parseColor("#75cac8"));
                holder.btn_hufen.setEnabled(true);
                holder.btn_hufen.setText("取消");
            }
        } else if (mode == FansAndFollowActivity.Mode.Chat || mode == FansAndFollowActivity.Mode.Chat_Add) {
            // Both chat modes replace the action button with the checkbox.
            holder.btn_hufen.setVisibility(View.GONE);
            holder.cb_selector.setVisibility(View.VISIBLE);
            // Set again on every bind so that a recycled row records into the position it now
            // shows, not the one it was created for, and then shows that position's check.
            holder.cb_selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    selecteds[position] = isChecked;
                }
            });
            // Because the listener is already set, this call fires it when the check state
            // changes, but it only writes back the value just read from selecteds.
            holder.cb_selector.setChecked(selecteds[position]);
        }

        // Set in every mode, though the button is hidden in the chat modes; a tap hands the bound
        // entry and its position to onButtonClick.
        holder.btn_hufen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick.onButtonClick(bean, v, position);
            }
        });

        // A final copy so the row listener can reach this row's holder. Row taps toggle the
        // checkbox only in Chat mode, and the checkbox listener then records the new state. In
        // Chat_Add, only taps on the checkbox itself change the selection.
        final ViewHolder rowHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == FansAndFollowActivity.Mode.Chat) {
                    rowHolder.cb_selector.toggle();
                }
            }
        });
        AvatarTogoUtils.togo(activity, holder.iv_user_logo, bean.getId(),
                bean.getIdentity());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_user_logo;
        TextView tv_user_name;
        Button btn_hufen;
        TextView tv_vip_level;
        ImageView ivSex;
        CheckBox cb_selector;
    }

    enum TYPE {
        FANS, ATTENTION;
    }

    private OnButtonClick onButtonClick;

    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * Receives the bound entry as an Object, the tapped view and the row position.
     */
    interface OnButtonClick {
        public void onButtonClick(Object info, View view, int position);
    }
}
