package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 列表没有数据时的一行提示
 */
public class MessageAdapter extends EmptyAdapter {

    public MessageAdapter(Context context, Drawable icon, String hint) {
        super(context, icon, hint);
    }
}
