/*
 * A TextView that always starts with a bold monospace typeface.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字显示用的 TextView：加粗等宽字体
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A typeface set from XML is replaced here, because the superclass constructor runs before
        // this line.
        setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
    }
}
