/*
 * Shows an option menu pinned to the bottom of the screen, built on a Dialog. builder() inflates
 * the sheet layout and creates the dialog, each addSheetItem appends a full-width text row to the
 * content container, and show() displays it. builder() must be called first, because dialog and
 * lLayout_content are only set there and every other method uses them. Tapping a row or the cancel
 * view dismisses the dialog, and only rows report back, through their own listener with the row's
 * index.
 */
package com.obbero.concertperformer.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.DisplayUtil;

/**
 * 底部弹出的选项菜单：builder() 之后 addSheetItem 添加选项，show() 显示。
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    /**
     * Holds the item rows in the order they were added; its child count gives each new row its
     * index.
     */
    private LinearLayout lLayout_content;

    public enum SheetItemColor {
        Blue, Red
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflated with a null parent, so the root's layout params are not applied; the window
        // attributes set below decide size and position instead.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // 贴底、铺满宽度
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Offsets are measured from the gravity edges, so zero keeps the window flush with the
        // left and bottom.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * which 是该选项的序号（从 0 开始）。点击后先关闭菜单再回调。
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Read before this row is added, so it equals the number of earlier rows: with two rows
        // already present, the new one reports 2.
        final int which = lLayout_content.getChildCount();
        TextView textView = new TextView(context);
        textView.setText(strItem);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Any color other than Red, including null, gives the blue text color.
        textView.setTextColor(context.getResources().getColor(
                color == SheetItemColor.Red ? R.color.actionsheet_red : R.color.actionsheet_blue));
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context, 45)));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        lLayout_content.addView(textView);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
