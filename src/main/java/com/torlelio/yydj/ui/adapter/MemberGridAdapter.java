/*
 * Fills a grid with the managers from the customisation page, each cell showing a round photo and
 * the manager's real name. getView gets the member-cell layout through CommonViewHolder.getHolder
 * and rewrites both fields on each call.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.MakeHomeInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 定制页的管理师头像网格（列表可为 null）
 */
public class MemberGridAdapter extends CommonAdapter<MakeHomeInfo.ManagerBean> {

    public MemberGridAdapter(Context context, List<MakeHomeInfo.ManagerBean> managers) {
        super(context, managers);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_member_cell, position);
        final MakeHomeInfo.ManagerBean item = mDatas.get(position);
        holder.showCircle(R.id.iv_member_photo, item.userImg);
        // A null name becomes an empty label, so a reused cell does not keep the previous name.
        holder.setText(R.id.tv_member_name, item.trueName == null ? "" : item.trueName);
        return holder.getConvertView();
    }
}
