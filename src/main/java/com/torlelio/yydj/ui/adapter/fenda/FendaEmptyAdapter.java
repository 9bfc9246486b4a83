/*
 * Reuses EmptyAdapter with no drawable and the message "暂无问答" to stand in for an empty Q&A list.
 */
package com.torlelio.yydj.ui.adapter.fenda;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 暂无问答 的空列表提示
 */
public class FendaEmptyAdapter extends EmptyAdapter {

    public FendaEmptyAdapter(Context context) {
        super(context, null, "暂无问答");
    }

}
