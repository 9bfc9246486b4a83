/*
 * A SwipeRefreshLayout that stops intercepting a gesture once the finger has moved sideways
 * farther than the system touch slop, so horizontally scrolling children keep the touch. The
 * decision lasts until the next ACTION_DOWN resets it.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新：横向滑动多于纵向时不拦截，让里面的横向控件（轮播等）自己滑
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private final int touchSlop;
    private float prevX;
    private boolean declined;

    public CustomSwipeToRefresh(Context context) {
        this(context, null);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                prevX = event.getX();
                declined = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the press point is tested; with a slop of 16 px, a
                // move 20 px to the side sets declined, and every later move in that gesture
                // returns false without asking the parent class.
                if (declined || Math.abs(event.getX() - prevX) > touchSlop) {
                    declined = true;
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
