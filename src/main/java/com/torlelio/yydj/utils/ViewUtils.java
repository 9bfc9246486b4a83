/*
 * Sets visibility on groups of views, and switches between an empty view and a list.
 */
package com.torlelio.yydj.utils;

import android.view.View;

/**
 * 成组设置可见性；空数据时显示空视图、隐藏列表（或反过来）
 */
public class ViewUtils {

    /**
     * Views are updated in the order they are given.
     */
    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /** emptyView 取 visibility，列表取相反 */
    public static void toggleEmptyView(int visibility, View emptyView, View listView) {
        emptyView.setVisibility(visibility);
        // Only VISIBLE hides the list: GONE makes the list VISIBLE, and INVISIBLE leaves the empty
        // view invisible and the list VISIBLE too.
        listView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
