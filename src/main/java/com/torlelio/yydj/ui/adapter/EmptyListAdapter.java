package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;



/**
 * 暂无数据 的空列表提示
 */
public class EmptyListAdapter extends EmptyAdapter {

    public EmptyListAdapter(Context context) {
        super(context, null, "暂无数据");
    }

    public EmptyListAdapter(Context context, Drawable icon) {
        super(context, icon, "暂无数据");
    }

}
