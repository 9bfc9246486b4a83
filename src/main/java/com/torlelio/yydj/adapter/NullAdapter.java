/*
 * Empty-list adapter that passes null and the no-orders message to EmptyAdapter's constructor.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 暂无订单 的空列表提示
 */
public class NullAdapter extends EmptyAdapter {

    public NullAdapter(Context context) {
        super(context, null, "暂无订单");
    }

}
