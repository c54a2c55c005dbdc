/*
 * Shows a single-choice list in a dialog. The constructor builds the list and its click handler,
 * setData fills it from a string array, and the listener set through setOnItemChoiseListener
 * receives the tapped index. The dialog closes itself before the callback, and with no listener a
 * tap only closes it.
 */
package com.obbero.concertperformer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obbero.concertperformer.R;

/**
 * 单选列表对话框：点一项即关闭并回调该项的位置。
 */
public class ChoiseDialog extends Dialog {
    private ListView listview;
    private OnItemChoiseListener listener;

    public interface OnItemChoiseListener {
        void onItemChoise(int position);
    }

    public ChoiseDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choise_dialog_layout);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemChoise(position);
                }
            }
        });
    }

    public void setData(String[] data) {
        // Replaces any earlier adapter; the position passed to the callback is the index into this
        // array.
        listview.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, data));
    }

    public void setOnItemChoiseListener(OnItemChoiseListener listener) {
        this.listener = listener;
    }
}
