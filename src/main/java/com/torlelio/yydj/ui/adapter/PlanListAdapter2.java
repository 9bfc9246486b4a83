/*
 * Lists each plan in the CommonAdapter data as a single text row that shows only its one-based
 * position, such as "计划 1" for the first. None of the plan's fields are shown.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.TodayPlanListInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 定制卡片里的计划列表（列表可为 null）
 */
public class PlanListAdapter2 extends CommonAdapter<TodayPlanListInfo.ObjsBean> {

    public PlanListAdapter2(Context context, List<TodayPlanListInfo.ObjsBean> plans) {
        super(context, plans);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final TodayPlanListInfo.ObjsBean item = mDatas.get(position);
        // The number comes from list order, not from any plan field, so reordering the list
        // renumbers the rows.
        holder.setText(R.id.tv_item_text, "计划 " + (position + 1));
        return holder.getConvertView();
    }
}
