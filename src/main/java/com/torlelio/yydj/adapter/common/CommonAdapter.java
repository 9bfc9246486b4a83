/*
 * Base for the simple ListView adapters: it keeps the context and list, and answers count, item
 * and id. Subclasses only write getView, reading mDatas directly.
 */
package com.torlelio.yydj.adapter.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用适配器，子类在 getView 里用 CommonViewHolder 绑定条目
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    public CommonAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so subclasses constructed with null data show no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }
}
