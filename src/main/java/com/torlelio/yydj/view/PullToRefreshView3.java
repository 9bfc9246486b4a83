/*
 * Vertical layout that hides a text header above its content and pulls it into view when a
 * downward drag starts while the content is scrolled to the top. onInterceptTouchEvent decides
 * when to take over the gesture. onTouchEvent turns finger movement into the pulled distance, and
 * setPulled moves the header by its top margin and updates its text. Releasing past the header
 * height enters the refreshing state and notifies the listener; onHeaderRefreshComplete must be
 * called to leave that state and hide the header.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新：内容滚到顶后继续下拉超过一定距离松手，回调 OnHeaderRefreshListener；刷新完调用 onHeaderRefreshComplete
 */
public class PullToRefreshView3 extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView3 view);
    }

    private OnHeaderRefreshListener listener;
    private final TextView header;
    private final int headerHeight;
    /**
     * Y of the previous event; set on DOWN during interception and updated on each MOVE while
     * pulling.
     */
    private float lastY;
    /**
     * Visible header height in pixels, never below 0; equal to headerHeight while refreshing.
     */
    private float pulled = 0;
    private boolean refreshing = false;

    public PullToRefreshView3(Context context) {
        this(context, null);
    }

    public PullToRefreshView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp in pixels, e.g. 120 at density 2.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to the header's height keeps it fully above the top edge until
        // pulled. Because it is inserted at index 0 before any inflated children, the content
        // becomes child 1.
        lp.topMargin = -headerHeight;
        addView(header, 0, lp);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.listener = listener;
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void setPulled(float value) {
        pulled = value;
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // Example with headerHeight 120: pulled 60 gives a margin of -60, so the lower half of the
        // header shows and the content is pushed down by 60.
        lp.topMargin = (int) (value - headerHeight);
        header.setLayoutParams(lp);
        header.setText(refreshing ? "正在刷新..." : value >= headerHeight ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                // Takes over only when not refreshing, when the content cannot scroll further up,
                // and when the finger has moved more than 10 px down since DOWN; otherwise the
                // child keeps the gesture.
                if (!refreshing && atTop && ev.getY() - lastY > 10) return true;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Finger movement is halved, so a 240 px drag yields pulled 120; dragging back up
                // cannot push it below 0.
                setPulled(Math.max(0, pulled + (ev.getY() - lastY) / 2));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a listener a full pull just snaps back, so refreshing never starts.
                if (pulled >= headerHeight && listener != null) {
                    refreshing = true;
                    setPulled(headerHeight);
                    listener.onHeaderRefresh(this);
                } else {
                    setPulled(0);
                }
                break;
        }
        return true;
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
        setPulled(0);
    }
}
