/*
 * Lists each recipe as a single text row reading "食谱 " plus its aid, with a check mark in front
 * when isGou is true.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.ProgramChildInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 方案子页的食谱列表，已选的打勾
 */
public class RecipeAdapter extends CommonAdapter<ProgramChildInfo.RecipeBean> {

    public RecipeAdapter(List<ProgramChildInfo.RecipeBean> recipes) {
        // No context is passed; getView takes it from the parent instead.
        super(null, recipes);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final ProgramChildInfo.RecipeBean item = mDatas.get(position);
        // For example, isGou true and aid 12 give "✔ 食谱 12".
        holder.setText(R.id.tv_item_text, (item.isGou ? "✔ " : "") + "食谱 " + item.aid);
        return holder.getConvertView();
    }
}
