/*
 * Lists the contact page's groups from mDatas as single-line text rows, each labelled by its gid.
 * getView gets its holder from CommonViewHolder.getHolder with the plain text-row layout and
 * returns its convert view.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.FindAllFriendInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人页顶部的群组列表
 */
public class FriendAdapter extends CommonAdapter<FindAllFriendInfo.GroupListBean> {

    public FriendAdapter(Context context, List<FindAllFriendInfo.GroupListBean> groups) {
        super(context, groups);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final FindAllFriendInfo.GroupListBean item = mDatas.get(position);
        // Only gid is read. For example, gid 7 shows as 群组 7.
        holder.setText(R.id.tv_item_text, "群组 " + item.gid);
        return holder.getConvertView();
    }
}
