/*
 * Fills one media row per family member. The row shows a circular photo from images, the name as
 * title and relationBZ as description, with the extra field blank.
 */
package com.torlelio.yydj.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.MyFamilyInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的家人列表：头像、名字、关系
 */
public class MyFamilyAdapter extends CommonAdapter<MyFamilyInfo.FamilyBean> {

    public MyFamilyAdapter(Context context, List<MyFamilyInfo.FamilyBean> family) {
        super(context, family);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final MyFamilyInfo.FamilyBean item = mDatas.get(position);
        holder.showCircle(R.id.iv_item_icon, item.images);
        // Joining with an empty string shows a missing name or relation as the text "null" instead
        // of passing null to setText.
        holder.setText(R.id.tv_item_title, "" + (item.name));
        holder.setText(R.id.tv_item_desc, "" + (item.relationBZ));
        // The extra field is set to empty on every call, so it is always blank for family rows.
        holder.setText(R.id.tv_item_extra, "");
        return holder.getConvertView();
    }
}
