/*
 * Shows subscribed courses as single text rows reading "课程 " plus courId. The rows come from the
 * objs list of the first body entry of the response, which the adapter takes over whole.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.SubscribeList;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅列表（页面往第一页的列表里追加）
 */
public class SubscribeListAdapter extends CommonAdapter<SubscribeList.ObjsBean> {

    public SubscribeListAdapter(SubscribeList list) {
        // list.body must hold at least one entry, because get(0) fails on an empty body. No
        // context is passed up; getView inflates with the parent's context instead.
        super(null, list.body.get(0).objs);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final SubscribeList.ObjsBean item = mDatas.get(position);
        holder.setText(R.id.tv_item_text, "课程 " + item.courId);
        return holder.getConvertView();
    }
}
