/*
 * Callbacks for drag offsets, fling start point and velocity, and pinch scale around a focus
 * point.
 */
package com.torlelio.yydj.my.imageview.photoview;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
