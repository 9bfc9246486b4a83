/*
 * Lists courses as media rows with image, title and end report, backed by the object list of the
 * first body page.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.CourseInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表（页面往第一页的列表里追加更多课程）
 */
public class CourseAdapter extends CommonAdapter<CourseInfo.BodyBean.ObjsBean> {

    public CourseAdapter(CourseInfo courseInfo, Context context) {
        // Requires a body with at least one page, since get(0) throws on an empty one; that page's
        // list becomes the adapter's data.
        super(context, courseInfo.getBody().get(0).getObjs());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final CourseInfo.BodyBean.ObjsBean item = mDatas.get(position);
        holder.showImage(R.id.iv_item_icon, item.getImg());
        holder.setText(R.id.tv_item_title, "" + item.getTitle());
        holder.setText(R.id.tv_item_desc, "" + item.getEndReport());
        // Extra is set to empty on every bind so a reused row keeps no earlier text.
        holder.setText(R.id.tv_item_extra, "");
        return holder.getConvertView();
    }
}
