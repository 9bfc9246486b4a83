/*
 * Renders each class as a media row with its image, a label built from the class id, and the
 * chance value as the description.
 */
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
 * 我的学业/学习里的班级列表
 */
public class ClassAdapter extends CommonAdapter<LearnInfo.BodyBean> {

    public ClassAdapter(Context context, List<LearnInfo.BodyBean> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final LearnInfo.BodyBean item = mDatas.get(position);
        holder.showImage(R.id.iv_item_icon, item.img);
        holder.setText(R.id.tv_item_title, "" + "班级 " + item.cid);
        // Prefixing the empty string turns chance into text whatever its type; a null value reads
        // as null.
        holder.setText(R.id.tv_item_desc, "" + item.chance);
        // The extra field is cleared on every bind so a reused row keeps no text from another
        // class.
        holder.setText(R.id.tv_item_extra, "");
        return holder.getConvertView();
    }
}
