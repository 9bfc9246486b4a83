/*
 * Empty-list placeholder that passes two nulls and the fixed "no report" text to EmptyAdapter.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 暂无报告 的空列表提示
 */
public class ReadNullAdapter extends EmptyAdapter {

    public ReadNullAdapter() {
        super(null, null, "暂无报告");
    }

}
