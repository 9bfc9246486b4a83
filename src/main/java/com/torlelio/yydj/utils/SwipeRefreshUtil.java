/*
 * Applies the shared color scheme and refresh listener to a SwipeRefreshLayout.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新控件的统一设置：配色与刷新监听
 */
public class SwipeRefreshUtil {

    public static void setup(SwipeRefreshLayout layout, Context context, SwipeRefreshLayout.OnRefreshListener listener) {
        // The progress spinner cycles through these three colors while refreshing.
        layout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_blue_light);
        layout.setOnRefreshListener(listener);
    }
}
