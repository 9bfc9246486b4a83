/*
 * Shows class notes from mDatas as text-only media rows with a name, size and add time. getView
 * gets its holder from CommonViewHolder.getHolder on the shared layout, hides the icon and sets
 * the three texts on each call.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.NoteInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级资料（笔记）列表：名称、大小、时间
 */
public class NoteListAdapter extends CommonAdapter<NoteInfo.BodyBean> {

    public NoteListAdapter(Context context, List<NoteInfo.BodyBean> notes) {
        super(context, notes);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final NoteInfo.BodyBean item = mDatas.get(position);
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        // These fields are joined without null checks, so any null shows as the text "null".
        holder.setText(R.id.tv_item_title, "" + (item.name));
        holder.setText(R.id.tv_item_desc, "" + (item.size));
        holder.setText(R.id.tv_item_extra, "" + (item.addTime));
        return holder.getConvertView();
    }
}
