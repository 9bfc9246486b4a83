/*
 * Base view for one chat list row; it keeps the message, its list position and the owning adapter
 * for subclasses to use.
 */
package com.torlelio.yydj.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.easemob.chat.EMMessage;

/**
 * 聊天列表的一行（自定义 chat row 的基类）：记下消息、位置和所属的适配器
 */
public abstract class EaseChatRow extends LinearLayout {
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
    }
}
