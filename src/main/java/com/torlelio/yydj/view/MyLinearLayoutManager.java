/*
 * A vertical LinearLayoutManager whose vertical scrolling can be switched off.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭纵向滚动的 LinearLayoutManager（外层 ScrollView 负责滚动时关闭）
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal layout still reports false when scrolling is
        // enabled.
        return isScrollEnabled && super.canScrollVertically();
    }
}
