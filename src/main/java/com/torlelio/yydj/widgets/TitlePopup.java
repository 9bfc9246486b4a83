/*
 * Shows a horizontal strip of tappable labels in a popup placed to the left of an anchor view and
 * centred on it vertically. Actions are collected with addAction. Each show() rebuilds one
 * equal-width TextView per action, so actions added or cleared later take effect on the next show.
 * Tapping a label first dismisses the popup, then reports the action and its index to the
 * listener. getPosition returns the item position passed to show, so the listener can tell which
 * row the popup was opened for.
 */
package com.torlelio.yydj.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 评论条目上的操作弹窗（赞、评论）：显示在锚点 View 左侧，点击某项回调并关闭
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final Context mContext;
    /**
     * List order is the left-to-right label order and the index passed to the listener.
     */
    private final ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private final LinearLayout mLayout;
    private OnItemOnClickListener mItemOnClickListener;
    /** 弹窗所属条目的位置 */
    private int mPosition;

    public TitlePopup(Context context, int width, int height) {
        super(width, height);
        mContext = context;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setBackgroundColor(Color.parseColor("#4c5154"));
        setContentView(mLayout);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it. It is
        // transparent, so only the layout's own colour shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addAction(ActionItem action) {
        // Null actions are dropped, so the indices of stored actions stay contiguous.
        if (action != null) mActionItems.add(action);
    }

    public void cleanAction() {
        mActionItems.clear();
    }

    public ActionItem getAction(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException.
        return mActionItems.get(position);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }

    public void show(View view, int position) {
        mPosition = position;
        // Old labels are removed first so that repeated calls do not stack duplicate labels.
        mLayout.removeAllViews();
        for (int i = 0; i < mActionItems.size(); i++) {
            final int index = i;
            TextView tv = new TextView(mContext);
            tv.setText(mActionItems.get(i).mTitle);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the callback runs, so the callback may open another
                    // popup or dialog.
                    dismiss();
                    if (mItemOnClickListener != null) mItemOnClickListener.onItemClick(mActionItems.get(index), index);
                }
            });
            // Width 0 with weight 1 gives every label an equal share of the popup width.
            mLayout.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x puts the popup's right edge 10 px left of the anchor. y centres it on the anchor: with
        // a popup 40 px high and an anchor 60 px high, y = anchorTop - (40 - 60) / 2 = anchorTop +
        // 10.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - getWidth() - 10,
                location[1] - (getHeight() - view.getHeight()) / 2);
    }
}
