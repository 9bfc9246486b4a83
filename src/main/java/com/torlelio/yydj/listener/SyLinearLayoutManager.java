/*
 * Sizes a RecyclerView to its content: onMeasure walks every adapter position, and measureChild
 * gets each view from the recycler, measures it, writes its size into the shared measuredSize
 * array and recycles it. onMeasure sums sizes along the orientation axis, takes the cross-axis
 * size from the first item, and keeps the summed height unless the height spec is EXACTLY.
 */
package com.torlelio.yydj.listener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class SyLinearLayoutManager extends LinearLayoutManager {

    private final int[] mMeasuredDimension = new int[2];
    private static final int DEFAULT_LIMIT = 100;
    private static final int VERTICAL = 1;
    private static final int HORIZONTAL = 0;
    /**
     * Shared across all measureChild calls and onMeasure passes, so it keeps the last written size
     * whenever a measurement leaves it untouched.
     */
    private int[] measuredSize = new int[2];
    private int maxSize = 100;
    private boolean measured;

    public SyLinearLayoutManager(Context context) {
        super(context);
    }


    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        Log.d("state:", state.toString());

        int height = 0;
        int width = 0;
        // Vertical example: items 40, 60 and 50 high, the first 300 wide, give height 150 and
        // width 300.
        for (int i = 0; i < getItemCount(); i++) {
            try {
                // If this throws, measuredSize still holds the previous item's size, which the
                // code below adds again for this position.
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height = height + measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }
        //非精确模式（wrap_content）时使用测量出的子项总高度
        switch (heightMode) {
            // With heightSize 200 the summed 150 from the example is replaced by 200.
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                break;
        }
        setMeasuredDimension(widthSpec, height);
    }


    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);

        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            // For an UNSPECIFIED parent spec, getChildMeasureSpec gives a fixed-height child
            // exactly its height and leaves match_parent or wrap_content children unconstrained.
            view.measure(widthSpec, ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));

            measuredDimension[0] = view.getMeasuredWidth();
            measuredDimension[1] = view.getMeasuredHeight();
            recycler.recycleView(view);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }


}
