/*
 * Touch gesture detector contract: it is fed MotionEvents, reports whether a scale is in progress
 * and sends results to an OnGestureListener.
 */
package com.torlelio.yydj.my.imageview.photoview;

import android.view.MotionEvent;

/**
 * 手势识别接口
 * 
 *
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
