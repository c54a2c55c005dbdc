/*
 * Drop-down list popup that lets the user pick one string from an array. setData builds a fresh
 * adapter over the array, the owner registers an OnChoiseListener, and show anchors the popup
 * below a view. A tap on a row records it as selected, reports its index, redraws the check marks
 * and closes the popup a moment later.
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
 * 下拉单选列表
 */
public class DropSingleChoisePopupWindow extends PopupWindow {
    private Context context;
    private ListView listview;
    private String[] data;
    private SorAdapter sortAdapter;
    private OnChoiseListener listener;

    public interface OnChoiseListener {
        void onChoiseItem(int position);
    }

    public DropSingleChoisePopupWindow(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        this.initData(context);
    }

    public DropSingleChoisePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initData(context);
    }

    public DropSingleChoisePopupWindow(Context context) {
        super(context);
        this.initData(context);
    }

    /**
     * Sets full width, content height and a white background; being outside-touchable and
     * focusable lets a tap outside the list close the popup. The list gets 10 dp padding on every
     * side.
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
     * A new adapter is made on each call, so the checked row resets to none whenever the data is
     * replaced. Until this is called, the list has no adapter and shows no rows.
     */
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
        /**
         * -1 means no row has been checked yet.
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
            // Row views are recycled, so the text, click handler and checked state are set again
            // on every bind; a reused row never keeps another row's index.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_popup_item, null);
            }
            CheckedTextView ctv = (CheckedTextView) convertView
                    .findViewById(R.id.tv_item);
            ctv.setText(data[position]);
            ctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Without a listener, the tap only logs, and the selection does not change.
                    if (listener != null) {
                        selectedPosition = position;
                        listener.onChoiseItem(position);
                        sortAdapter.notifyDataSetChanged();
                        // Dismissing 100 ms later lets the new check mark draw before the popup
                        // closes.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DropSingleChoisePopupWindow.this.dismiss();
                            }
                        }, 100);
                    } else {
                        LogUtil.e("没有设置点击监听");
                    }
                }
            });
            // For example, after tapping row 2, only the row at index 2 is checked on the next
            // redraw.
            ctv.setChecked(selectedPosition == position);
            return convertView;
        }
    }
}
