/*
 * Empty-list adapter that passes null and the no-details message to EmptyAdapter's constructor.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 暂无明细 的空列表提示
 */
public class NullProfitAdapter extends EmptyAdapter {

    public NullProfitAdapter(Context context) {
        super(context, null, "暂无明细");
    }

}
