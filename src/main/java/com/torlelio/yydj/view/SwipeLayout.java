/*
 * Swipe-to-reveal row built on ViewDragHelper. The child at index 0 is a menu pinned to the right
 * edge, and the child at index 1 is the content, which can be dragged left by at most the menu's
 * width. The helper's callback clamps the drag, settles the content open or closed on release, and
 * reports each position to dispatchState, which derives the status and notifies the listener. open
 * and close either animate through the helper and computeScroll or jump directly. The children
 * must come from inflation, since they are picked up in onFinishInflate.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑条目：第一个子 View 为后面的菜单，第二个为前面的内容；向左拖开露出菜单，状态变化回调监听器
 */
public class SwipeLayout extends FrameLayout {

    public interface OnDragStateChangeListener {
        void onClose(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onDragging();

        void onStartOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);
    }

    private enum Status { CLOSE, OPEN, DRAGGING }

    private final ViewDragHelper dragHelper;
    private View backView, frontView;
    /**
     * Menu width in pixels, set in onLayout; the content's left edge stays within [-range, 0].
     */
    private int range;
    /**
     * Kept across layouts so a relayout leaves an open row open.
     */
    private Status status = Status.CLOSE;
    private OnDragStateChangeListener listener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == frontView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets ViewDragHelper start horizontal drags even over clickable
                // content.
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-range, Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dispatchState(left, dx);
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes; with no velocity, the
                // half-way point decides. Example: with range 200, a release at -120 with zero
                // velocity opens, and a release at -80 closes.
                if (xvel < 0 || (xvel == 0 && frontView.getLeft() < -range * 0.5f)) open(true);
                else close(true);
            }
        });
    }

    public void setOnDragStateChangeListener(OnDragStateChangeListener listener) {
        this.listener = listener;
    }

    private void dispatchState(int left, int dx) {
        Status pre = status;
        // Only the two end positions count as settled; every position in between is DRAGGING.
        status = left == 0 ? Status.CLOSE : left == -range ? Status.OPEN : Status.DRAGGING;
        if (listener == null) return;
        listener.onDragging();
        // Change events fire only when the status changes; a jump straight from OPEN to CLOSE
        // reports onClose without onStartClose.
        if (pre != status) {
            if (status == Status.CLOSE) listener.onClose(this);
            else if (status == Status.OPEN) listener.onOpen(this);
            else if (pre == Status.CLOSE) listener.onStartOpen(this);
            else if (pre == Status.OPEN) listener.onStartClose(this);
        }
    }

    public void close(boolean smooth) {
        if (smooth) {
            // smoothSlideViewTo returns true while movement remains; the posted invalidation
            // drives computeScroll, which keeps settling frame by frame.
            if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) ViewCompat.postInvalidateOnAnimation(this);
        } else {
            frontView.offsetLeftAndRight(-frontView.getLeft());
            // A direct offset bypasses the drag callback, so the status is updated here
            // explicitly.
            dispatchState(0, 0);
        }
    }

    public void open(boolean smooth) {
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(frontView, -range, 0)) ViewCompat.postInvalidateOnAnimation(this);
        } else {
            frontView.offsetLeftAndRight(-range - frontView.getLeft());
            dispatchState(-range, 0);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (backView == null || frontView == null) return;
        range = backView.getMeasuredWidth();
        int frontLeft = status == Status.OPEN ? -range : 0;
        frontView.layout(frontLeft, 0, frontLeft + frontView.getMeasuredWidth(), frontView.getMeasuredHeight());
        int w = getMeasuredWidth();
        // Aligns the menu to the right edge so it sits under the area the content uncovers.
        backView.layout(w - range, 0, w, backView.getMeasuredHeight());
    }
}
