/*
 * Advances a ViewPager on a timer, driven by a Handler message that reschedules itself after each
 * scroll. startAutoScroll and stopAutoScroll add or remove that message. A touch pauses it until
 * the finger lifts, but only when auto-scroll was running at the press.
 */
package com.torlelio.yydj.widgets.AutoPager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的 ViewPager：每 interval 毫秒翻到下一页；cycle 为 true 时最后一页之后回到第一页；
 * 手指按下时暂停，抬起后继续
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    private static final int SCROLL_WHAT = 0;

    private long interval = 1500;
    private boolean isCycle = true;
    private boolean isBorderAnimation = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;
    /**
     * Each message scrolls one page and queues the next, so scrolling repeats every interval until
     * the message is removed.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                scrollOnce();
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delay) {
        // Removing before sending keeps at most one scroll pending, so repeated start calls do not
        // speed up the paging.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
    }

    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count;
        // An empty or single-page adapter is never scrolled.
        if (adapter == null || (count = adapter.getCount()) <= 1) return;
        int next = getCurrentItem() + 1;
        // With 3 pages and page 2 showing, next is 3. When cycling, the pager returns to page 0,
        // animated according to isBorderAnimation; without cycling it stays put.
        if (next >= count) {
            if (isCycle) setCurrentItem(0, isBorderAnimation);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            // The flag records that a touch, not a caller, paused scrolling. The matching up or
            // cancel restarts scrolling only in that case.
            isStopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
            isStopByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setInterval(long interval) {
        // A new interval applies from the next queued message onward.
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }
}
