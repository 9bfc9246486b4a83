/*
 * Empty-list adapter that passes null and the no-courses message to EmptyAdapter's constructor.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 暂无课程 的空列表提示
 */
public class NullAdapterCourse extends EmptyAdapter {

    public NullAdapterCourse(Context context) {
        super(context, null, "暂无课程");
    }

}
