/*
 * A ScrollView that reports each new vertical scroll offset to an optional listener and keeps a
 * public loading flag that is true while the bottom of its first child is visible. The flag is
 * recomputed on every scroll change, so callers read it from their onScroll callback. The ListView
 * passed to setListView is only stored and handed back by getListView.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 回调滚动距离的 ScrollView；loading 在滚到底部时为 true，调用方据此加载下一页
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;
    /** 已滚动到底部 */
    public boolean loading = false;
    private ListView listView;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /** 与页面里的列表一起滚动 */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public ListView getListView() {
        return listView;
    }

    /** 子项以不限高度（提示高度 0）测量，其中 wrap_content 的 RecyclerView 才排出全部行 */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // The height spec given to the child is replaced, so the parent's height limit and
        // heightUsed play no part in the child's height.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightUsed);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bottom is reached when the offset plus the visible height covers the child's height:
        // a child of 2000 px in an 800 px view sets loading at offset 1200; with no child the flag
        // stays false.
        loading = getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight();
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }
}
