/*
 * Turns each comment map of the detail screen into a row showing avatar, name, text and time. The
 * list is the caller's own ArrayList, so the rows change when the activity calls clear or addAll
 * and then notifyDataSetChanged. getView reuses recycled row views through a ViewHolder kept as
 * the view tag.
 */
package com.obbero.concertperformer.cricle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CircleDetailAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity context;
    /**
     * The caller's list, not a copy; getCount and getView read it live.
     */
    private ArrayList<HashMap<String, String>> list;
    private LayoutInflater inflater;

    public CircleDetailAdapter(Activity ctx,
                               ArrayList<HashMap<String, String>> list) {
        this.context = ctx;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void notifyDataSetChanged(ArrayList<HashMap<String, String>> commentList) {
        this.list = commentList;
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
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // its tag is reused, so findViewById is not called again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_circle_details_comment_item, null);
            holder = new ViewHolder();
            holder.ivUserLogo = (ImageView) convertView.findViewById(R.id.iv_user_logo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvContext = (TextView) convertView.findViewById(R.id.tv_context);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);

            holder.ivComment = (ImageView) convertView.findViewById(R.id.iv_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The comment icon shows only on the first row. It is set both ways because a recycled row
        // keeps the visibility from its last use.
        if (position == 0) {
            holder.ivComment.setVisibility(View.VISIBLE);
        } else {
            holder.ivComment.setVisibility(View.GONE);
        }
        HashMap<String, String> map = list.get(position);

        String from_logo = map.get("from_logo");
        String to_name = map.get("to_name");
        String from_name = map.get("from_name");
        String from_identity = map.get("from_identity");
        String text = map.get("text");
        String time = map.get("time");

        holder.tvContext.setText(text);
        holder.tvDate.setText(time);
        // With no to_name the row shows just from_name; otherwise it reads, for example, "A 回复 B"
        // for a reply from A to B.
        if (StringUtil.isEmpty(to_name)) {
            holder.tvName.setText(from_name);
        } else {
            holder.tvName.setText(from_name + " 回复 " + to_name);
        }

        BitmapUtil.displayHeader(context, holder.ivUserLogo, from_logo);
        // The avatar is bound with this row's from_id and from_identity each time, so a recycled
        // row does not keep the previous commenter's.
        AvatarTogoUtils.togo(context, holder.ivUserLogo, map.get("from_id"), from_identity);

        return convertView;
    }

    @Override
    public void onClick(View v) {
    }

    class ViewHolder {
        ImageView ivUserLogo;
        TextView tvName;
        TextView tvContext;
        TextView tvDate;
        ImageView ivComment;
    }
}
