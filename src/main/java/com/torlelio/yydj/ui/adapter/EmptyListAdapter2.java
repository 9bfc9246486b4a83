/*
 * An empty-list hint row with no icon and its own message text.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;



/**
 * 暂无消息 的空列表提示
 */
public class EmptyListAdapter2 extends EmptyAdapter {

    public EmptyListAdapter2(Context context) {
        super(context, null, "暂无消息");
    }

}
