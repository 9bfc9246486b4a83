package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.LearnInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级里正在学习的课程列表
 */
public class CourseListAdapter2 extends CommonAdapter<LearnInfo.BodyBean> {

    public CourseListAdapter2(Context context, List<LearnInfo.BodyBean> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final LearnInfo.BodyBean item = mDatas.get(position);
        holder.showImage(R.id.iv_item_icon, item.img);
        holder.setText(R.id.tv_item_title, "" + "课程 " + item.cid);
        holder.setText(R.id.tv_item_desc, "" + item.chance);
        holder.setText(R.id.tv_item_extra, "");
        return holder.getConvertView();
    }
}
