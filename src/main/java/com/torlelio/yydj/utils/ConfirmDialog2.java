/*
 * Wraps a Dialog built from the dialog_confirm2 layout, with the message already set. The page
 * attaches its own click listeners to confirmButton and cancelButton and calls show and dismiss.
 * The dialog starts non-cancelable until setCancelable changes it.
 */
package com.torlelio.yydj.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torlelio.yydj.R;

/**
 * 确认弹窗：一句提示，确定/取消两个按钮（点击由页面自己监听）
 */
public class ConfirmDialog2 {

    private final Dialog dialog;
    public final TextView messageView;
    public final View confirmButton;
    public final View cancelButton;

    public ConfirmDialog2(Context context, String message) {
        View view = View.inflate(context, R.layout.dialog_confirm2, null);
        messageView = (TextView) view.findViewById(R.id.dialog_message);
        messageView.setText(message);
        confirmButton = view.findViewById(R.id.dialog_ok);
        cancelButton = view.findViewById(R.id.dialog_cancel);
        dialog = new Dialog(context, R.style.add_dialog);
        dialog.setContentView(view);
        // By default the back key cannot close it; only setCancelable(true) allows the back key
        // and outside taps.
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** 返回键与点外面能否关掉 */
    public void setCancelable(boolean cancelable) {
        // Both flags change together here, while the constructor sets only the back-key flag.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /** 控件在构造时已取好，这里无须再取 */
    public void initView() {
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }
}
