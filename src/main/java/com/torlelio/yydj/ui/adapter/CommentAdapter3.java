/*
 * Renders review entries as media rows without an avatar, showing title, content, and the add time
 * joined to the like count.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.CommentListInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 点评列表：标题、内容、时间与点赞数
 */
public class CommentAdapter3 extends CommonAdapter<CommentListInfo.ObjsBean> {

    public CommentAdapter3(Context context, List<CommentListInfo.ObjsBean> comments) {
        super(context, comments);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final CommentListInfo.ObjsBean item = mDatas.get(position);
        // The media-row icon is hidden on every bind, so these rows show text only.
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        // Null title and content map to empty strings so the row shows blanks instead of null
        // text.
        holder.setText(R.id.tv_item_title, item.title == null ? "" : item.title);
        holder.setText(R.id.tv_item_desc, item.context == null ? "" : item.context);
        // A null time still keeps the separator and like label; e.g. no time with 3 likes gives
        // two spaces then 赞 3.
        holder.setText(R.id.tv_item_extra, (item.addTime == null ? "" : item.addTime) + "  赞 " + item.zanNum);
        return holder.getConvertView();
    }
}
