package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 全局搜索的历史记录
 */
public class SearchAllHistoryAdapter extends CommonAdapter<String> {

    public SearchAllHistoryAdapter(List<String> history) {
        super(null, history);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        holder.setText(R.id.tv_item_text, mDatas.get(position));
        return holder.getConvertView();
    }
}
