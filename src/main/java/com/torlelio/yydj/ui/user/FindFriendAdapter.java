/*
 * Lists the users found when adding a family member as plain text rows, one per entry, using the
 * shared text-row layout. Each row is labelled only by its 1-based position, so the entry at index
 * 2 reads "用户 3".
 */
package com.torlelio.yydj.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.FindFriendInfo;
import com.torlelio.yydj.utils.LoadingDialog;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加家人时搜到的用户列表
 */
public class FindFriendAdapter extends CommonAdapter<FindFriendInfo.BodyBean> {

    private final LoadingDialog loadingDialog;

    public FindFriendAdapter(Context context, List<FindFriendInfo.BodyBean> friends, LoadingDialog loadingDialog) {
        super(context, friends);
        this.loadingDialog = loadingDialog;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final FindFriendInfo.BodyBean item = mDatas.get(position);
        holder.setText(R.id.tv_item_text, "用户 " + (position + 1));
        return holder.getConvertView();
    }
}
