/*
 * Lets a ViewPager have finger paging switched off while code can still change pages. When
 * noScroll is set, both touch hooks report the event as unconsumed and never reach ViewPager's
 * drag handling.
 */
package com.torlelio.yydj.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主界面等处的 ViewPager：setNoScroll(true) 时不能手指滑动翻页，只能由代码切换
 */
public class MyViewPagerByMain extends ViewPager {

    /**
     * False by default, so the pager acts like a plain ViewPager until setNoScroll(true) is
     * called.
     */
    private boolean noScroll = false;

    public MyViewPagerByMain(Context context) {
        super(context);
    }

    public MyViewPagerByMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With noScroll true, the && short-circuits and super is never called, so ViewPager never
        // starts tracking a drag.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
