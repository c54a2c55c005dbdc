/*
 * Bottom-anchored comment input popup that raises the soft keyboard when shown and hides it on
 * every way out. init inflates the input layout and wires a touch handler that closes the popup on
 * taps above the input area. show places the popup and then asks for the keyboard, while dismiss
 * and the dismiss listener both hide it. Callers get the EditText through getEtInput and can hook
 * the keyboard's action key with setEditorActionListener.
 */
package com.obbero.concertperformer.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.concertperformer.R;
import com.obbero.concertperformer.util.LogUtil;

/**
 * 评论输入弹窗
 */

public class EditPopupWindow extends PopupWindow {

    private View view;
    private EditText etInput;
    private Context context;
    private TextView.OnEditorActionListener editorActionListener;

    /**
     * PopupWindow keeps a single dismiss listener, so a caller's own setOnDismissListener replaces
     * this one; the overridden dismiss still hides the keyboard.
     */
    private OnDismissListener onDismissListener = new OnDismissListener() {
        public void onDismiss() {
            hideKeyBoard();
        }
    };

    public EditPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EditPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditPopupWindow(Context context) {
        super(context);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_edit_input_comment, null);
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup asks for the input method and resizes its content, so the input bar sits above
        // the keyboard instead of under it.
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        etInput = (EditText) view.findViewById(R.id.et_edit_input);
        // 点击输入区域上方的空白处时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the touch y with pop_layout's top edge; only an up event above that
                // edge closes the popup. For example, a lift at y 80 with the top at 300 dismisses
                // it.
                int top = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including touches that do not
                // dismiss.
                return true;
            }
        });
        setOnDismissListener(onDismissListener);
    }

    public EditText getEtInput() {
        return etInput;
    }

    public void setEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        // A null listener only logs; any listener the EditText already had stays attached, though
        // the field becomes null.
        if (editorActionListener != null) {
            etInput.setOnEditorActionListener(editorActionListener);
        } else {
            LogUtil.e("没有设置输入框的editorAction监听.");
        }
        this.editorActionListener = editorActionListener;
    }

    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hides the keyboard, also the one showKeyBoard forced up; a keyboard already hidden stays hidden.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard first, while the popup's window that holds the input is still there (the
     * dismiss listener runs once it is gone).
     */
    @Override
    public void dismiss() {
        hideKeyBoard();
        super.dismiss();
    }

    public void show(View v) {
        // Shown at the bottom centre of the window holding v, with no offset; the keyboard is
        // requested right after.
        this.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        showKeyBoard();
    }
}
