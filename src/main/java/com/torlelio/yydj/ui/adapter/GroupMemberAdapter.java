/*
 * Fills a grid of group members from mDatas, each cell showing the member's round photo and name.
 * getView gets the member-cell layout through CommonViewHolder.getHolder and rewrites both fields
 * on every call.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.AllMemberInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 小组成员头像网格
 */
public class GroupMemberAdapter extends CommonAdapter<AllMemberInfo.BodyBean> {

    public GroupMemberAdapter(Context context, List<AllMemberInfo.BodyBean> members) {
        super(context, members);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_member_cell, position);
        final AllMemberInfo.BodyBean item = mDatas.get(position);
        holder.showCircle(R.id.iv_member_photo, item.images);
        // A null name becomes an empty label, so a reused cell never keeps the previous member's
        // name.
        holder.setText(R.id.tv_member_name, item.name == null ? "" : item.name);
        return holder.getConvertView();
    }
}
