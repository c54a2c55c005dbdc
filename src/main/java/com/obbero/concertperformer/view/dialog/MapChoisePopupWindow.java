/*
 * Drop-down list holding two independent pairs of options: rows 0 and 1 form one group and rows 2
 * and 3 another, so one row from each pair can be checked at once. Every tap reports both groups'
 * current picks to the listener, redraws the check marks and closes the popup 100 ms later.
 * setData replaces the adapter, and with it both picks.
 */
package com.obbero.concertperformer.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.DisplayUtil;
import com.obbero.concertperformer.util.LogUtil;

/**
 * 地图筛选列表框
 */
public class MapChoisePopupWindow extends PopupWindow {
    private Context context;
    private ListView listview;
    private String[] data;
    private SorAdapter sortAdapter;
    private OnChoiseListener listener;

    public interface OnChoiseListener {
        /**
         * Each argument is a row index, or -1 when that group has no pick yet.
         */
        void onChoiseItem(int position1, int position2);
    }

    public MapChoisePopupWindow(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        this.initData(context);
    }

    public MapChoisePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initData(context);
    }

    public MapChoisePopupWindow(Context context) {
        super(context);
        this.initData(context);
    }

    /**
     * Sets full width, content height and a white background, with the popup closed by outside
     * taps; the list has 10 dp padding.
     */
    private void initData(Context context) {
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        listview = new ListView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DisplayUtil.dip2px(context, 10);
        listview.setPadding(padding, padding, padding, padding);
        listview.setLayoutParams(params);
        setContentView(listview);
    }

    public void setData(String[] data) {
        this.data = data;
        sortAdapter = new SorAdapter(context, this.data);
        listview.setAdapter(sortAdapter);
    }

    public void setOnChoiseListener(OnChoiseListener listener) {
        this.listener = listener;
    }

    public void show(View v) {
        this.showAsDropDown(v);
    }

    private class SorAdapter extends BaseAdapter {
        private Context context;
        private String[] data;
        private LayoutInflater inflater;
        private int selectedPosition1 = -1;//第一组（0、1）中选中的位置
        private int selectedPosition2 = -1;//第二组（2、3）中选中的位置

        public SorAdapter(Context context, String[] data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so the text, click handler and check state are reset on
            // every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_popup_item, null);
            }
            CheckedTextView ctv = (CheckedTextView) convertView
                    .findViewById(R.id.tv_item);
            ctv.setText(data[position]);
            ctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Without a listener, the tap only logs; no pick is stored and the popup stays
                    // open.
                    if (listener != null) {
                        // A tap replaces the pick within its own pair only. Rows past index 3
                        // change neither pick but still fire the callback and close the popup.
                        if (position == 0 || position == 1) {
                            selectedPosition1 = position;
                        } else if (position == 2 || position == 3) {
                            selectedPosition2 = position;
                        }
                        // For example, tapping row 3, then row 0 on the next open, gives the
                        // callbacks (-1, 3) and then (0, 3).
                        listener.onChoiseItem(selectedPosition1, selectedPosition2);
                        sortAdapter.notifyDataSetChanged();
                        // The 100 ms delay lets the updated check marks draw before the popup
                        // closes.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MapChoisePopupWindow.this.dismiss();
                            }
                        }, 100);
                    } else {
                        LogUtil.e("没有设置点击监听");
                    }
                }
            });
            // A row is checked when it is either group's pick; picks 0 and 3 check rows 0 and 3.
            ctv.setChecked(selectedPosition1 == position || selectedPosition2 == position);
            return convertView;
        }
    }
}
