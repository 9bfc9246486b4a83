/*
 * Renders each comment as a media row with a round avatar, the commenter's name, the comment text
 * and its like count.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.ClassCourseInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：头像、名字、内容、点赞数（列表可为 null）
 */
public class CommentAdapter extends CommonAdapter<ClassCourseInfo.BodyBean.CommentBean> {

    public CommentAdapter(Context context, List<ClassCourseInfo.BodyBean.CommentBean> comments) {
        super(context, comments);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final ClassCourseInfo.BodyBean.CommentBean item = mDatas.get(position);
        holder.showCircle(R.id.iv_item_icon, item.userImg);
        holder.setText(R.id.tv_item_title, "" + (item.trueName));
        // Each text goes through string concatenation, so a null name or content appears as the
        // word null rather than blank.
        holder.setText(R.id.tv_item_desc, "" + (item.content));
        // The like count follows the like label, so every row shows a count even when it is zero.
        holder.setText(R.id.tv_item_extra, "" + ("赞 " + item.zanNum));
        return holder.getConvertView();
    }
}
