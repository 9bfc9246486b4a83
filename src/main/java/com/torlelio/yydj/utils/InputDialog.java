/*
 * Shows a dialog with a title and one text field, and shows it as soon as it is built. OK closes
 * the dialog first and then hands the trimmed text to the InputCallback. Cancel only closes it.
 * Because the constructor already calls show, a page can just set a callback; show() and
 * show(callback) are only needed to reopen the same instance.
 */
package com.torlelio.yydj.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelio.yydj.R;

/**
 * 输入弹窗：建好即弹出（有的页面只设回调、不再调 show），标题、一个输入框，点确定把输入交给 InputCallback 并关闭
 */
public class InputDialog {

    public interface InputCallback {
        void onInput(String value);
    }

    private final Dialog dialog;
    /**
     * Public so pages can preset a hint or text, or read it directly. The same field is kept
     * across reopenings, so old text stays unless the caller clears it.
     */
    public final EditText editText;
    /**
     * May be null; OK then just closes the dialog with no result.
     */
    private InputCallback inputCallback;

    public InputDialog(Context context, String title) {
        View view = View.inflate(context, R.layout.dialog_input, null);
        ((TextView) view.findViewById(R.id.input_dialog_title)).setText(title);
        editText = (EditText) view.findViewById(R.id.input_dialog_edit);
        // The dialog is built and shown inside the constructor, so creating an InputDialog is
        // enough to make it appear.
        dialog = new Dialog(context, R.style.add_dialog);
        dialog.setContentView(view);
        view.findViewById(R.id.input_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.input_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another dialog or a page starts after this one is gone.
                dialog.dismiss();
                if (inputCallback != null) {
                    // Leading and trailing spaces are dropped, so input made only of spaces
                    // arrives as an empty string.
                    inputCallback.onInput(editText.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }

    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Setting the callback before showing means it is in place before the user can press OK.
     */
    public void show(InputCallback inputCallback) {
        setInputCallback(inputCallback);
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
