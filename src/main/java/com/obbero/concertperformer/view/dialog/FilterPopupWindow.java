/*
 * Drop-down filter list in which row 0 behaves differently from the rest. Row 0 never gets a check
 * mark and shows the text set by setChoiseInstrument beside its label. Tapping it reports index 0
 * but keeps the popup open. Tapping any other row reports its index, checks it and closes the
 * popup after 100 ms. setData must come before notifyDataSetChanged, which needs the adapter that
 * setData creates.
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
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.DisplayUtil;
import com.obbero.concertperformer.util.LogUtil;

/**
 * 筛选列表弹窗
 */
public class FilterPopupWindow extends PopupWindow {
    private Context context;
    private ListView listview;
    private String[] data;
    private SorAdapter sortAdapter;
    private OnFilterListener listener;
    /**
     * Text shown in row 0's value label; a change appears only after notifyDataSetChanged redraws
     * the rows.
     */
    private String choiseInstrument;

    public interface OnFilterListener {
        void onFilterItem(int position);
    }

    public FilterPopupWindow(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public FilterPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public FilterPopupWindow(Context context) {
        super(context);
        initData(context);
    }

    /**
     * Uses the same window setup as the other list popups: full width, content height, a white
     * background, closing on outside taps, and 10 dp list padding.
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

    /**
     * Each call makes a new adapter, which clears the checked row.
     */
    public void setData(String[] data) {
        this.data = data;
        sortAdapter = new SorAdapter(context, this.data);
        listview.setAdapter(sortAdapter);
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    public void show(View v) {
        this.showAsDropDown(v);
    }

    private class SorAdapter extends BaseAdapter {
        private Context context;
        private String[] data;
        private LayoutInflater inflater;
        /**
         * -1 means nothing is checked; row 0 is never stored here.
         */
        private int selectedPosition = -1;//选中的位置 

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
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_popup_filter_nearby, null);
            }
            // The value label exists in every row layout but is shown only for row 0.
            TextView tvItemValue = (TextView) convertView.findViewById(R.id.tv_item_value);
            CheckedTextView ctv = (CheckedTextView) convertView.findViewById(R.id.tv_item);
            ctv.setText(data[position]);
            ctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        // The listener is told first for every row, row 0 included.
                        listener.onFilterItem(position);
                        // For example, tapping row 3 stores 3, closes the popup 100 ms later and
                        // refreshes the checks. Tapping row 0 leaves the earlier checked row and
                        // the open popup as they were, apart from a redraw.
                        if (position != 0) {
                            selectedPosition = position;
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FilterPopupWindow.this.dismiss();
                                }
                            }, 100);
                        }
                        sortAdapter.notifyDataSetChanged();
                    } else {
                        LogUtil.e("没有设置点击监听");
                    }
                }
            });
            // Visibility is set in both branches because a recycled row 0 view can be bound to
            // another position, and the reverse.
            if (position == 0) {
                ctv.setChecked(false);
                tvItemValue.setVisibility(View.VISIBLE);
                tvItemValue.setText(choiseInstrument);
            } else {
                ctv.setChecked(selectedPosition == position);
                tvItemValue.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Throws if called before setData, since the adapter is created there.
     */
    public void notifyDataSetChanged() {
        sortAdapter.notifyDataSetChanged();
    }

    public String getChoiseInstrument() {
        return choiseInstrument;
    }

    public void setChoiseInstrument(String choiseInstrument) {
        this.choiseInstrument = choiseInstrument;
    }
}
