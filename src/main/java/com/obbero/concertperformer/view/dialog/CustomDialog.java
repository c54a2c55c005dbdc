/*
 * Confirmation dialog that shows a message with OK and cancel areas. The constructors only store
 * the text and click handlers, and onCreate applies them once the layout exists.
 */
package com.obbero.concertperformer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbero.concertperformer.R;

/**
 * 带确定和取消按钮的提示弹窗
 */

public class CustomDialog extends Dialog {

    private String content;
    private View.OnClickListener onClickOk;
    private View.OnClickListener onClickCancel;

    public CustomDialog(Context context, int theme, String content, View.OnClickListener ok, View.OnClickListener cancel) {
        super(context, theme);
        this.onClickOk = ok;
        // With no cancel handler given, the cancel area just dismisses the dialog.
        if (cancel == null) {
            onClickCancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.this.dismiss();
                }
            };
        }else {
            onClickCancel = cancel;
        }
        this.content = content;
    }

    public CustomDialog(Context context, String content, View.OnClickListener ok, View.OnClickListener cancel) {
        // Uses the app's CustomDialog style as the theme.
        this(context, R.style.CustomDialog, content, ok, cancel);
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_cusom_dialog);

        TextView tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        tvContent.setText(content);
        // The OK handler is attached as given, so closing the dialog after OK is up to the
        // caller's handler.
        findViewById(R.id.layout_dialog_ok).setOnClickListener(onClickOk);
        findViewById(R.id.layout_dialog_cancel).setOnClickListener(onClickCancel);
    }
}
