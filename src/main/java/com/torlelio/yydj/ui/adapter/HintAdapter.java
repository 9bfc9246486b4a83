package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 列表没有数据时的一行提示
 */
public class HintAdapter extends EmptyAdapter {

    public HintAdapter(Context context, Drawable icon, String hint) {
        super(context, icon, hint);
    }
}
