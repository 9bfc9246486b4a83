/*
 * Lists teachers in the media-row layout without a picture. The icon is hidden, and name, intro
 * and type fill the title, description and extra lines.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.ClassIntroInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级介绍里的老师列表
 */
public class TeacherAdapter extends CommonAdapter<ClassIntroInfo.TeachersBean> {

    public TeacherAdapter(Context context, List<ClassIntroInfo.TeachersBean> teachers) {
        super(context, teachers);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final ClassIntroInfo.TeachersBean item = mDatas.get(position);
        // Hidden on every bind, so every row, including a reused one, stays without an icon.
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        holder.setText(R.id.tv_item_title, "" + (item.name));
        holder.setText(R.id.tv_item_desc, "" + (item.intro));
        holder.setText(R.id.tv_item_extra, "" + (item.type));
        return holder.getConvertView();
    }
}
