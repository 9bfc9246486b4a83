/*
 * Shows the user's courses as grid cards with image, title, and a time string as the description.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.MyCourseInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程网格
 */
public class CourseListAdapter extends CommonAdapter<MyCourseInfo.ObjsBean> {

    public CourseListAdapter(Context context, List<MyCourseInfo.ObjsBean> courses) {
        super(context, courses);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Same card layout as the search grid; only the description source differs.
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_grid_card, position);
        final MyCourseInfo.ObjsBean item = mDatas.get(position);
        holder.showImage(R.id.iv_card_image, item.img);
        // Title and time string each fall back to empty when null, so a card never shows null
        // text.
        holder.setText(R.id.tv_card_title, item.title == null ? "" : item.title);
        holder.setText(R.id.tv_card_desc, item.timeStr == null ? "" : item.timeStr);
        return holder.getConvertView();
    }
}
