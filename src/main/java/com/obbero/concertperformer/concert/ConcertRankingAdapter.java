/*
 * Fills grid cells with concert videos from a list of string maps. Each cell is a square half the
 * screen width with 3dp padding and shows a preview image, the performer's avatar, the praise
 * count, the song title, the instrument, and a badge picked by the video type. Views are reused
 * through a ViewHolder kept in the cell's tag. notifyDataSetChanged(list) replaces the backing
 * list and redraws, and ConcertNewestFragment calls it after each change to its list.
 */
package com.obbero.concertperformer.concert;

import android.content.Context;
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
import com.obbero.concertperformer.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ConcertRankingAdapter extends BaseAdapter {

    private Context                     context;
    private ArrayList<HashMap<String, String>>        list;
    private LayoutInflater              inflater;
    /**
     * Screen width read once in the constructor; each cell is widthPixels / 2 on both sides.
     */
    private int                         widthPixels;

    public ConcertRankingAdapter(Context context, ArrayList<HashMap<String, String>> list) {
    	this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        widthPixels = DisplayUtil.getDisplayMetrics(context).widthPixels;
    }

    /**
     * Keeps the given list reference rather than copying it, then asks the base adapter to redraw.
     */
    public void notifyDataSetChanged(ArrayList<HashMap<String, String>> list) {
        this.list = list;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, so callers read the row data from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_concerthall_item, null);
            // Example: a 1080-pixel-wide screen gives 540 by 540 cells, so two fit one row of the
            // two-column grid. Size and padding are set only when a cell is inflated, and recycled
            // cells keep them.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(widthPixels / 2, widthPixels / 2);
            convertView.setLayoutParams(layoutParams);
            // The 3dp padding is converted to pixels for this device and applied on all four sides
            // inside the square.
            int margin = DisplayUtil.dip2px(context, 3f);
            convertView.setPadding(margin, margin, margin, margin);
            holder = new ViewHolder();
            holder.ivPreview = (ImageView) convertView.findViewById(R.id.iv_preview);//视频预览
            holder.ivHead = (RoundImageView) convertView.findViewById(R.id.iv_head);//头像
            holder.tvLoveNum = (TextView) convertView.findViewById(R.id.tv_love_num);//点赞数量
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);//演奏主题
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);//演奏类型（邀请PK，主题培训，活动）
            holder.tvInstrument = (TextView) convertView.findViewById(R.id.tv_instrument);//乐器类型
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Keys read from the item map; "praisenum" is the key that ConcertNewestFragment.circleRe
        // updates.
        HashMap<String, String> map = list.get(position);
        String id = map.get("id");
        String songName = map.get("song_name");
        String instrument = map.get("instrument");
        String voice = map.get("voice");
        String praiseNum = map.get("praisenum");
        String userLogo = map.get("user_logo");
        String userId = map.get("user_id");
        String type = map.get("type");
        String isTop = map.get("isTop");
        String video_logo = map.get("video_logo");

        holder.tvTitle.setText(songName);
        holder.tvLoveNum.setText(praiseNum);


        // A missing or empty instrument is shown as blank text.
        if (StringUtil.isEmpty(instrument)) {
            instrument = "";
        }
        holder.tvInstrument.setText(instrument);

        holder.tvInstrument.setText(instrument);

        // The avatar and the preview both load through BitmapUtil.displayHeader, from "user_logo"
        // and "video_logo".
        BitmapUtil.displayHeader(context, holder.ivHead, userLogo);
        BitmapUtil.displayHeader(context, holder.ivPreview, video_logo);
        

        // Types "1" to "4" each set a badge background and make the badge visible; types "3" and
        // "4" use the same work badge.
        if (type.equals("1")) {// 主题培训
            holder.tvType.setBackgroundResource(R.drawable.test_concerthall_item_type_bg);
            holder.tvType.setVisibility(View.VISIBLE);
        }
        if (type.equals("2")) {// 邀请 PK
            holder.tvType.setBackgroundResource(R.drawable.img_concert_vs);
            holder.tvType.setVisibility(View.VISIBLE);
        }
        if (type.equals("3")) {// 活动作品
            holder.tvType.setBackgroundResource(R.drawable.img_concert_work);
            holder.tvType.setVisibility(View.VISIBLE);
        }
        if(type.equals("4")) {// 活动作品
            holder.tvType.setBackgroundResource(R.drawable.img_concert_work);
            holder.tvType.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView        ivPreview;
        RoundImageView   ivHead;
        TextView         tvTitle;
        TextView         tvInstrument;
        TextView         tvLoveNum;
        TextView         tvType;
    }

}
