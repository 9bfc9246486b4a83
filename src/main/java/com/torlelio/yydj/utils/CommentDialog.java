/*
 * Builds a bottom-anchored comment box in code, an EditText plus a "发送" label inside a Dialog, and
 * wires its events to a CommentDialogListener. Each text change fires four draft hooks in a fixed
 * order. A tap on the label fires onConfirm, then onSubmit. Right after the dialog is shown, the
 * input's screen position is handed to four position hooks. The dialog is returned so the page can
 * dismiss it.
 */
package com.torlelio.yydj.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部评论输入框：带上次的草稿，边输边交给页面保存草稿，点“发送”交给页面提交（由页面关闭弹窗）
 */
public class CommentDialog {

    /** 页面各自覆写自己用到的那几个方法 */
    public static abstract class CommentDialogListener {
        /** 点发送 */
        public void onConfirm(Dialog dialog, EditText editText, TextView sendView) {}
        /**
         * Every hook has an empty body, so a page overrides only the ones it needs; the draft and
         * position groups work the same way.
         */
        public void onSubmit(Dialog dialog, EditText editText, TextView sendView) {}
        /** 文字变化（保存草稿） */
        public void onTextChanged(EditText editText) {}
        public void onSaveText(EditText editText) {}
        public void onSaveDraft(EditText editText) {}
        public void onDraftChanged(EditText editText) {}
        /** 弹出后输入框在屏幕上的位置 */
        public void onSelect(int[] location) {}
        public void onLocation(int[] location) {}
        public void onPosition(int[] location) {}
        public void onPositionChanged(int[] location) {}
    }

    /**
     * listener must not be null, because every hook is called on it without a check.
     */
    public static Dialog show(Context context, String hint, String text, final CommentDialogListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 10);
        layout.setPadding(pad, pad, pad, pad);
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(text);
        // Puts the caret at the end of the preloaded draft; for example, text "hi" places it at
        // index 2.
        editText.setSelection(editText.getText().length());
        // Width 0 with weight 1 lets the input take all the width left over after the send label.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final TextView sendView = new TextView(context);
        sendView.setText("发送");
        sendView.setPadding(pad, pad, pad, pad);
        layout.addView(sendView);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        // Gravity and size are set on the window after setContentView, so the dialog spans the
        // full screen width along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Asks for the soft keyboard to be shown when the window gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // The watcher is added after setText, so loading the draft does not fire the hooks.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, in the order onTextChanged, onSaveText, onSaveDraft,
                // onDraftChanged.
                listener.onTextChanged(editText);
                listener.onSaveText(editText);
                listener.onSaveDraft(editText);
                listener.onDraftChanged(editText);
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; the page closes it from its hook.
                listener.onConfirm(dialog, editText, sendView);
                listener.onSubmit(dialog, editText, sendView);
            }
        });
        dialog.show();
        int[] location = new int[2];
        // Read right after show(): an {x, y} pair for the input's top-left corner, in screen
        // pixels.
        editText.getLocationOnScreen(location);
        listener.onSelect(location);
        listener.onLocation(location);
        listener.onPosition(location);
        listener.onPositionChanged(location);
        return dialog;
    }
}
