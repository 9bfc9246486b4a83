/*
 * Shows plain strings, such as search history or hot labels, one per text row through
 * CommonViewHolder.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 搜索页的文字列表：历史记录、热门标签（各搜索页共用）
 */
public class SearchHistoryAdapter extends CommonAdapter<String> {

    public SearchHistoryAdapter(Context context, List<String> labels) {
        super(context, labels);
    }

    /**
     * Leaves the context null; this works because getView takes its context from the parent view
     * instead.
     */
    public SearchHistoryAdapter(List<String> history) {
        super(null, history);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        holder.setText(R.id.tv_item_text, mDatas.get(position));
        return holder.getConvertView();
    }
}
