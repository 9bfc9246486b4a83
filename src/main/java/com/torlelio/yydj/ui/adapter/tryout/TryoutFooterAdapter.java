/*
 * An EmptyAdapter with no image whose single line reads "没有更多题目了".
 */
package com.torlelio.yydj.ui.adapter.tryout;

import android.content.Context;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 试用问卷末尾的一行提示
 */
public class TryoutFooterAdapter extends EmptyAdapter {

    public TryoutFooterAdapter(Context context) {
        super(context, null, "没有更多题目了");
    }
}
