/*
 * Empty-list adapter that passes null and the no-logistics-information message to EmptyAdapter's
 * constructor.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 暂无物流信息 的空列表提示
 */
public class NullAdapterLogistics extends EmptyAdapter {

    public NullAdapterLogistics(Context context) {
        super(context, null, "暂无物流信息");
    }

}
