/*
 * Reports a horizontal scroll view's offset and a three-state scroll phase to one listener.
 * onScrollChanged forwards every offset change. Touch handling and a 50 ms polling runnable drive
 * the phase: finger movement sets TOUCH_SCROLL. After release, the runnable compares the current
 * offset with the last sample, reporting FLING while it keeps changing and IDLE once it holds
 * still. Phase callbacks fire only when the phase actually changes.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动视图：回调滚动位置和滚动状态（静止、手指拖动、惯性滑动）
 */
public class ObservableScrollView extends HorizontalScrollView {

    public enum ScrollType { IDLE, TOUCH_SCROLL, FLING }

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y);

        void onScrollStateChanged(ScrollType scrollType);
    }

    private ScrollViewListener listener;
    /**
     * Bound to the looper of the thread that constructs the view, so scrollCheck runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Offset sampled at release and at each poll; scrollCheck compares the current offset against
     * it.
     */
    private int lastX = -1;
    private ScrollType scrollType = ScrollType.IDLE;
    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            // Example: released at x=300, and 50 ms later x=420, so FLING is reported and 420
            // stored; if x is still 420 at the next poll, IDLE is reported and polling stops.
            if (getScrollX() == lastX) {
                setScrollType(ScrollType.IDLE);
            } else {
                setScrollType(ScrollType.FLING);
                lastX = getScrollX();
                handler.postDelayed(this, 50);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    private void setScrollType(ScrollType type) {
        if (scrollType != type) {
            scrollType = type;
            if (listener != null) listener.onScrollStateChanged(type);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A new drag cancels any pending poll, so a check left over from an earlier
                // release cannot report IDLE or FLING in the middle of a drag.
                handler.removeCallbacks(scrollCheck);
                setScrollType(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = getScrollX();
                handler.postDelayed(scrollCheck, 50);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScrollChanged(l, t);
    }
}
