/*
 * Turns each suggestion bean into a text row showing its title, reusing item_text_row through
 * CommonViewHolder.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.ProgramInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 方案页的建议列表
 */
public class SuggestAdapter extends CommonAdapter<ProgramInfo.SuggestsBean> {

    public SuggestAdapter(List<ProgramInfo.SuggestsBean> suggests) {
        // Passes a null context up. Rows still inflate because getView takes the context from the
        // parent view group.
        super(null, suggests);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final ProgramInfo.SuggestsBean item = mDatas.get(position);
        holder.setText(R.id.tv_item_text, item.title);
        return holder.getConvertView();
    }
}
