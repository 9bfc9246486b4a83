/*
 * Empty-list adapter that passes null and the order-load-failed, pull-to-refresh message to
 * EmptyAdapter's constructor.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 订单加载失败，请下拉刷新 的空列表提示
 */
public class NullAdapterOrder extends EmptyAdapter {

    public NullAdapterOrder(Context context) {
        super(context, null, "订单加载失败，请下拉刷新");
    }

}
