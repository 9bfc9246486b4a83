/*
 * A TextSwitcher whose single-line text slides up when it changes. It makes its child TextViews
 * through makeView. next() only sets the animations from the current height; the caller then calls
 * setText to switch text with that motion.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 竖直滚动切换的文字：next() 设好向上滚出/滚入的动画，随后 setText 切到下一条
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private final Context mContext;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The factory must be set here, so that the two child TextViews the switcher swaps between
        // exist.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setTextSize(14);
        return t;
    }

    /**
     * Call this before each setText. With a height of 40 the new text rises from 40 px below and
     * the old one leaves to -40 px, over 300 ms each. Before layout the height is 0, so nothing
     * moves.
     */
    public void next() {
        TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
        in.setDuration(300);
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -getHeight());
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
