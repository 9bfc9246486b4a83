/*
 * Shows a list of advantage strings, one text row each, numbered from 1 in list order.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级介绍里的优势列表
 */
public class AdvantageAdapter extends CommonAdapter<String> {

    public AdvantageAdapter(Context context, List<String> advantages) {
        super(context, advantages);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The shared holder reuses convertView when possible and inflates the row layout
        // otherwise.
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final String item = mDatas.get(position);
        // Positions are 0-based, so 1 is added. For example, the first item "Small groups" shows
        // as "1. Small groups".
        holder.setText(R.id.tv_item_text, (position + 1) + ". " + item);
        return holder.getConvertView();
    }
}
