/*
 * Binds a list of PkBean challenges to two-sided rows. The challenger's avatar, preview, praise
 * count, name and instrument appear on the left, the challenged user's on the right, and a status
 * image with winner marks sits between them. The constructor reads the screen width once, and
 * getView uses it to size both preview images so the two fit side by side. Rows are recycled
 * through a ViewHolder, so each bound field is set on every call, including the empty and hidden
 * cases, to clear values left from the reused row.
 */
package com.obbero.concertperformer.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.PkBean;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.DisplayUtil;
import com.obbero.concertperformer.util.StringUtil;

import java.util.ArrayList;

public class PkAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PkBean> data;
    /**
     * Screen width in pixels, read once at construction and used to size the two preview images.
     */
    private int widthPixels;

    public PkAdapter(Context context, ArrayList<PkBean> list) {
        this.context = context;
        data = list;
        inflater = LayoutInflater.from(context);
        widthPixels = DisplayUtil.getDisplayMetrics(context).widthPixels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pk_item, null);
            // Each preview gets half of the screen width minus 10dp. For example, if the width is
            // 1080px and dip2px turns 10dp into 30px and 20dp into 60px, then edgePreview = (1080
            // - 30) / 2 = 525px and the height is 525 - 60 = 465px.
            int edgePreview =  (widthPixels - DisplayUtil.dip2px(context, 10))/2;
            // The height is 20dp less than the width, and the 20dp bottom margin set below brings
            // the preview's full height back to edgePreview.
            RelativeLayout.LayoutParams layoutPreview = new RelativeLayout.LayoutParams(edgePreview, edgePreview - DisplayUtil.dip2px(context, 20));

            holder = new ViewHolder();
            holder.ivPreview1 = (ImageView) convertView.findViewById(R.id.iv_preview_1);
            layoutPreview.setMargins(DisplayUtil.dip2px(context, 2), 0,
                                     DisplayUtil.dip2px(context, 2), DisplayUtil.dip2px(context, 20));
            holder.ivPreview1.setLayoutParams(layoutPreview);
            holder.ivHead1 = (ImageView) convertView.findViewById(R.id.iv_head_1);
            holder.tvLoveNum1 = (TextView) convertView.findViewById(R.id.tv_love_num_1);
            holder.tvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);

            holder.ivPreview2 = (ImageView) convertView.findViewById(R.id.iv_preview_2);
            // The second preview needs its own LayoutParams because it also carries the RIGHT_OF
            // rule that places it beside the first. Sharing one object would give both views that
            // rule.
            RelativeLayout.LayoutParams layoutPreview2 = new RelativeLayout.LayoutParams(edgePreview, edgePreview - DisplayUtil.dip2px(context, 20));
            layoutPreview2.setMargins(DisplayUtil.dip2px(context, 2), 0,
                                     DisplayUtil.dip2px(context, 2), DisplayUtil.dip2px(context, 20));
            layoutPreview2.addRule(RelativeLayout.RIGHT_OF,R.id.iv_preview_1);
            holder.ivPreview2.setLayoutParams(layoutPreview2);
            holder.ivHead2 = (ImageView) convertView.findViewById(R.id.iv_head_2);
            holder.tvLoveNum2 = (TextView) convertView.findViewById(R.id.tv_love_num_2);
            holder.tvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.ivWin1 = (ImageView) convertView.findViewById(R.id.iv_win_1);
            holder.ivWin2 = (ImageView) convertView.findViewById(R.id.iv_win_2);

            holder.tvInstrument_1 = (TextView) convertView.findViewById(R.id.tv_instrument_1);
            holder.tvInstrument_2 = (TextView) convertView.findViewById(R.id.tv_instrument_2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PkBean bean = data.get(position);
        // 设置挑战者的信息：头像、图片，乐器信息
        BitmapUtil.displayHeader(context, holder.ivHead1, bean.getUser_logo());
        BitmapUtil.displayHeader(context, holder.ivPreview1, bean.getUser_video_logo());
        holder.tvLoveNum1.setText(bean.getUser_praise());
        holder.tvTitle1.setText(bean.getUser_name());
        // 设置乐器信息
        if (StringUtil.isEmpty(bean.getUser_instrument())) {
            holder.tvInstrument_1.setText("");
        }else {
            holder.tvInstrument_1.setText(bean.getUser_instrument());
        }
        // 设置被挑战人员的信息
        BitmapUtil.displayHeader(context, holder.ivHead2, bean.getTo_logo());
        holder.tvLoveNum2.setText(bean.getTo_praise());
        holder.tvTitle2.setText(bean.getTo_name());
        // 设置被挑战人员的乐器信息
        if (StringUtil.isEmpty(bean.getTo_instrument())) {
            holder.tvInstrument_2.setText("");
        }else {
            holder.tvInstrument_2.setText(bean.getTo_instrument());
        }

        BitmapUtil.displayHeader(context, holder.ivPreview2, bean.getUser_to_video_logo());

        // Type "3" shows the finished icon; any other type, or a missing one, shows the VS icon.
        if (bean.getType() != null && bean.getType().equals("3")) {
            holder.ivStatus.setImageResource(R.drawable.icon_finished);
        } else {
            holder.ivStatus.setImageResource(R.drawable.icon_vs);
        }
        // 设置平局和胜利标志
        if (bean.getType() != null && bean.getType().equals("3") && bean.getResult() != null &&  bean.getResult().equals("3")) {
            holder.ivStatus.setImageResource(R.drawable.img_pk_pingju);
        }
        // Result "1" marks the left user as the winner and "2" marks the right. Any other value,
        // including "3" or null, hides both marks. Both visibilities are set every time because
        // the row may be recycled.
        if (bean.getResult() != null && bean.getResult().equals("1")) {
            holder.ivWin1.setVisibility(View.VISIBLE);
            holder.ivWin2.setVisibility(View.GONE);
        } else if (bean.getResult() != null && bean.getResult().equals("2")) {
            holder.ivWin1.setVisibility(View.GONE);
            holder.ivWin2.setVisibility(View.VISIBLE);
        } else {
            holder.ivWin1.setVisibility(View.GONE);
            holder.ivWin2.setVisibility(View.GONE);
        }

        return convertView;
    }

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

        TextView tvInstrument_1;
        TextView tvInstrument_2;
    }

}
