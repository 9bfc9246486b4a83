/*
 * Renders each reply as one text line: the sender's name, an optional "回复" plus the target's name,
 * then "：" and the content.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.CommentReplyInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论下的回复列表：“某某 回复 某某：内容”
 */
public class ReplyAdapter2 extends CommonAdapter<CommentReplyInfo.CommentSon> {

    public ReplyAdapter2(Context context, List<CommentReplyInfo.CommentSon> commentSon) {
        super(context, commentSon);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final CommentReplyInfo.CommentSon item = mDatas.get(position);
        // With sender "A", target "B" and content "hi", the line is "A 回复 B：hi". A missing sender
        // gives an empty name, so the line starts with "：" or " 回复". A null content prints as
        // "null" through string concatenation.
        String name = item.sendUser == null ? "" : item.sendUser.userName;
        if (item.replyUser != null && item.replyUser.userName != null) {
            name += " 回复 " + item.replyUser.userName;
        }
        holder.setText(R.id.tv_item_text, name + "：" + item.content);
        return holder.getConvertView();
    }
}
