/*
 * Drag-only ItemTouchHelper callback for LabelAdapter. Only TYPE_MY rows report movement flags,
 * and a move is accepted only onto another TYPE_MY row. Accepted moves go through onItemMove, so
 * the data and the display stay in step.
 */
package com.torlelio.yydj.ui.label;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 选择指标页的拖动排序：只有“我的指标”能拖，且只在“我的指标”之间换位置
 */
public class LabelTouchCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Headers and other labels return 0, so they can be neither dragged nor swiped.
        if (viewHolder.getItemViewType() != LabelAdapter.TYPE_MY) return 0;
        // Dragging is allowed in all four directions. The swipe flags are 0, so onSwiped is never
        // given work.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing any target that is not TYPE_MY keeps a dragged label from crossing a header
        // into the other group. Returning false leaves the item where it is.
        if (target.getItemViewType() != LabelAdapter.TYPE_MY || !(recyclerView.getAdapter() instanceof LabelAdapter)) {
            return false;
        }
        ((LabelAdapter) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 由适配器在长按“我的指标”时开始拖动
        return false;
    }
}
