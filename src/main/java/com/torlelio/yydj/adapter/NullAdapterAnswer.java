/*
 * Empty-list adapter that passes null and the no-answers message to EmptyAdapter's constructor.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 暂无回答 的空列表提示
 */
public class NullAdapterAnswer extends EmptyAdapter {

    public NullAdapterAnswer(Context context) {
        super(context, null, "暂无回答");
    }

}
