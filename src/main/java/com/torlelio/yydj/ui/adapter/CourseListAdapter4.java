/*
 * Lists a course's lessons as media rows: image, name, the zy field as description, and start time
 * as the extra text.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.CourseListInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情里的课时列表
 */
public class CourseListAdapter4 extends CommonAdapter<CourseListInfo.BodyBean> {

    public CourseListAdapter4(CourseListInfo courseInfo, Context context) {
        // The body list itself becomes the data, so every body entry gets one row, in order.
        super(context, courseInfo.getBody());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final CourseListInfo.BodyBean item = mDatas.get(position);
        holder.showImage(R.id.iv_item_icon, item.getImg());
        holder.setText(R.id.tv_item_title, "" + item.getName());
        holder.setText(R.id.tv_item_desc, "" + item.getZy());
        // Each field is turned into text by concatenation with the empty string, so a null getter
        // result shows as null.
        holder.setText(R.id.tv_item_extra, "" + item.getStartTime());
        return holder.getConvertView();
    }
}
