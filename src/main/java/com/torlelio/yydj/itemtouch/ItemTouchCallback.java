/*
 * Two-method callback for reordering items by drag and removing them by swipe, by position.
 */
package com.torlelio.yydj.itemtouch;

/**
 * 列表条目拖动、侧滑的回调
 */
public interface ItemTouchCallback {

    /** 条目从 oldPosition 拖到 newPosition，接受时返回 true */
    boolean onItemMove(int oldPosition, int newPosition);

    void onItemSwiped(int position);
}
