/*
 * Reports every change of the text to an optional listener as a plain String. The TextWatcher
 * added in the constructor forwards from afterTextChanged, and setOnTextChaged sets or replaces
 * the one listener it calls.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：内容变化时把当前文字回调给 OnTextChangedListener
 */
public class CommonEditText extends EditText {

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    private OnTextChangedListener onTextChangedListener;

    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle instead of 0 keeps the platform's default EditText look when the
        // view is built from code or from XML without a style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set the change is ignored; text set from code passes through
                // here as well.
                if (onTextChangedListener != null) onTextChangedListener.onTextChanged(s.toString());
            }
        });
    }

    public void setOnTextChaged(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }

    /**
     * The colour resource is resolved through the given Context before it becomes the hint colour.
     */
    public void setHintColorRes(Context context, int colorRes) {
        setHintTextColor(ContextCompat.getColor(context, colorRes));
    }
}
