/*
 * Empty-list adapter that passes null and the no-reviews message to EmptyAdapter's constructor.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 暂无评价 的空列表提示
 */
public class NullAdapterComplain extends EmptyAdapter {

    public NullAdapterComplain(Context context) {
        super(context, null, "暂无评价");
    }

}
