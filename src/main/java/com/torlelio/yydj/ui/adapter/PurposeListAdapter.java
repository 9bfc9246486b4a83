/*
 * Shows each goal in the shared media-row layout with the icon hidden: the content goes in the
 * title, the description is empty and the time goes in the extra slot.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.GoalInfoV2;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加目标页的目标列表
 */
public class PurposeListAdapter extends CommonAdapter<GoalInfoV2.PurposeBean> {

    private final String from;

    public PurposeListAdapter(Context context, List<GoalInfoV2.PurposeBean> purposes, String from) {
        super(context, purposes);
        this.from = from;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final GoalInfoV2.PurposeBean item = mDatas.get(position);
        // The icon is hidden on every bind because this layout has an icon slot, and a recycled
        // row must not show one.
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        // Concatenating with "" turns a null content or time into the text "null" rather than
        // throwing.
        holder.setText(R.id.tv_item_title, "" + item.content);
        holder.setText(R.id.tv_item_desc, "");
        holder.setText(R.id.tv_item_extra, "" + item.time);
        return holder.getConvertView();
    }
}
