/*
 * Single-method callback that receives the holder whose touch action changed and the new state.
 */
package com.torlelio.yydj.itemtouch;

import android.support.v7.widget.RecyclerView;

/**
 * 条目拖动状态变化（actionState 同 ItemTouchHelper：0 空闲，1 侧滑，2 拖动）
 */
public interface ItemStateChangeListener {

    void onStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
