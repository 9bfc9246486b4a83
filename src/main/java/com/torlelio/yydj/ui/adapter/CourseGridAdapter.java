/*
 * Shows course search results as grid cards: image, title, and the sign-up count as the
 * description.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.CoureSearchInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索结果网格
 */
public class CourseGridAdapter extends CommonAdapter<CoureSearchInfo.ObjsBean> {

    public CourseGridAdapter(Context context, List<CoureSearchInfo.ObjsBean> beans) {
        super(context, beans);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses the card layout, not the media row, so the ids bound below are the card's.
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_grid_card, position);
        final CoureSearchInfo.ObjsBean item = mDatas.get(position);
        holder.showImage(R.id.iv_card_image, item.img);
        // A null title shows blank rather than null text.
        holder.setText(R.id.tv_card_title, item.title == null ? "" : item.title);
        // The count is put before the sign-up suffix; e.g. orderNum 12 gives 12人报名.
        holder.setText(R.id.tv_card_desc, item.orderNum + "人报名");
        return holder.getConvertView();
    }
}
