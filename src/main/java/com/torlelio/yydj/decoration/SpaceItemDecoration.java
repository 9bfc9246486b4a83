/*
 * Adds height pixels of space below each RecyclerView item and, when color is not 0, fills that
 * gap with a rectangle in that color. getItemOffsets reserves the space and onDraw paints it under
 * each visible child. Both go through hasSpace, so they always agree on which items get a gap.
 */
package com.torlelio.yydj.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间隔：每条下面留 height 像素，color 不为 0 时画成分割线
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();
    private final int color;
    private boolean drawLastItem = true;

    public SpaceItemDecoration(int color, int height) {
        this.color = color;
        this.height = height;
        paint.setColor(color);
    }

    /** 最后一条下面是否也留间隔 */
    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    private boolean hasSpace(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A view with no adapter position gets no gap. With drawLastItem false and 5 items,
        // positions 0 to 3 get a gap and position 4 does not.
        return position != RecyclerView.NO_POSITION && (drawLastItem || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasSpace(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (color == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasSpace(child, parent)) continue;
            // The gap starts at the child's bottom edge and spans the parent's width inside its
            // left and right padding.
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
