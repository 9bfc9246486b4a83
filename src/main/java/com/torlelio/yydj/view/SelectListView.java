/*
 * Keeps a ListView's touch gestures from being taken by its parent unless the gesture turns out to
 * be mostly horizontal. On press the list claims the gesture. On each move it adds up horizontal
 * and vertical travel, and once horizontal travel leads it lets the parent intercept again.
 * Setting smooth to false turns this off and leaves plain ListView handling.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.torlelio.yydj.utils.LogUtils;

public class SelectListView extends ListView {
    private float xDistance, yDistance, startX, startY;
    private boolean smooth = true;

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public SelectListView(Context context) {
        super(context);
    }

    public SelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (smooth) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Travel is reset for each gesture so that an earlier swipe does not bias the
                    // comparison.
                    xDistance = yDistance = 0f;
                    startX = ev.getX();
                    startY = ev.getY();
                    //当手指按下的时候
                    getParent().requestDisallowInterceptTouchEvent(true);
                    LogUtils.e( "TouchEvent===" , "true" );
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float curX = ev.getX();
                    final float curY = ev.getY();

                    // Travel accumulates over the whole gesture: moves of (10,2) then (3,4) give x
                    // 13 and y 6, so the parent may intercept.
                    xDistance += Math.abs(curX - startX);
                    yDistance += Math.abs(curY - startY);
                    startX = curX;
                    startY = curY;
                    // A tie counts as vertical, so the list keeps the gesture.
                    if (xDistance > yDistance) {
                        //允许父类进行判断
                        getParent().requestDisallowInterceptTouchEvent(false);
                        LogUtils.e( "TouchEvent===" , "false" );
                        break;
                    }
                    //让父类不拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    LogUtils.e( "TouchEvent===" , "true" );
            }
        }
        return super.onTouchEvent(ev);
    }
}
