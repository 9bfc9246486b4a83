/*
 * Lists group posts as single text rows, each labelled with the post's id only.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.GroupListInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 小组动态列表
 */
public class DynamicAdapter extends CommonAdapter<GroupListInfo.ClassPostListBean> {

    public DynamicAdapter(Context context, List<GroupListInfo.ClassPostListBean> posts) {
        super(context, posts);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses the one-line text layout, so a row has room for the label alone.
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final GroupListInfo.ClassPostListBean item = mDatas.get(position);
        // Only classPostId is read from the item, so posts differ on screen only by id.
        holder.setText(R.id.tv_item_text, "动态 " + item.classPostId);
        return holder.getConvertView();
    }
}
