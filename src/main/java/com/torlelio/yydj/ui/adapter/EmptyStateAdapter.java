package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;



/**
 * 暂无数据 的空列表提示
 */
public class EmptyStateAdapter extends EmptyAdapter {

    public EmptyStateAdapter(Context context, Drawable icon, String hint) {
        super(context, icon, hint);
    }

}
