/*
 * Drags the content child by setting its translationY, while still passing every event to the
 * children through super. pullDownY stays at or above zero, pullUpY stays at or below zero, and at
 * most one of them is non-zero. A release past refreshDist calls the listener and sets busy, which
 * freezes the layout until refreshFinish or loadmoreFinish calls reset; reset clears both values
 * and animates the content back over 200 ms.
 */
package com.torlelio.yydj.lib.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 下拉刷新、上拉加载的容器：内容 View（实现 Pullable）拉到顶再下拉、或拉到底再上拉超过一定距离后松手，
 * 回调 OnRefreshListener；完成后调用 refreshFinish / loadmoreFinish 复位
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private OnRefreshListener mListener;
    private float downY, lastY;
    private float pullDownY = 0, pullUpY = 0;
    private boolean busy = false;
    private final float refreshDist;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The threshold is 60dp in pixels; at density 3.0 that is 180px of content movement.
        refreshDist = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * First Pullable child, else the first child, else null.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) return getChildAt(i);
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!busy && content instanceof Pullable) {
                    // Halving gives drag resistance: a 100px finger move shifts the content 50px,
                    // so at density 3.0 the finger must travel over 360px to pass refreshDist.
                    float dy = (ev.getY() - lastY) / 2;
                    // A pull-down already in progress keeps going even if canPullDown turns false.
                    // The pullUpY == 0 test keeps both directions from being active at once.
                    if (pullUpY == 0 && (pullDownY > 0 || ((Pullable) content).canPullDown())) {
                        pullDownY = Math.max(0, pullDownY + dy);
                        content.setTranslationY(pullDownY);
                    } else if (pullUpY < 0 || ((Pullable) content).canPullUp()) {
                        pullUpY = Math.min(0, pullUpY + dy);
                        content.setTranslationY(pullUpY);
                    }
                }
                // Updated even while busy, so a later move doesn't jump.
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (busy) break;
                // Refresh takes priority over load-more; with no listener set, the content just
                // springs back.
                if (pullDownY > refreshDist && mListener != null) {
                    busy = true;
                    mListener.onRefresh(this);
                } else if (-pullUpY > refreshDist && mListener != null) {
                    busy = true;
                    mListener.onLoadMore(this);
                } else {
                    reset();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void reset() {
        pullDownY = pullUpY = 0;
        busy = false;
        View content = content();
        if (content != null) content.animate().translationY(0).setDuration(200).start();
    }

    /** @param refreshResult SUCCEED 或 FAIL */
    public void refreshFinish(int refreshResult) {
        reset();
    }

    /** @param refreshResult SUCCEED 或 FAIL */
    public void loadmoreFinish(int refreshResult) {
        reset();
    }
}
