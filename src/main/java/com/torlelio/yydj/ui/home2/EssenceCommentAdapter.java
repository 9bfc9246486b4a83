/*
 * List adapter over CommentInfo2.NiceComment items that binds each item to the item_media_row
 * layout through CommonViewHolder.
 */
package com.torlelio.yydj.ui.home2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.CommentInfo2;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情里的精选评论：头像、名字、内容、时间与点赞数
 */
public class EssenceCommentAdapter extends CommonAdapter<CommentInfo2.NiceComment> {

    public EssenceCommentAdapter(Context context, List<CommentInfo2.NiceComment> comments) {
        super(context, comments);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final CommentInfo2.NiceComment item = mDatas.get(position);
        // A missing sendUser gives a null image and an empty name instead of failing on the nested
        // field.
        holder.showCircle(R.id.iv_item_icon, item.sendUser == null ? null : item.sendUser.userImg);
        holder.setText(R.id.tv_item_title, item.sendUser == null ? "" : item.sendUser.userName);
        holder.setText(R.id.tv_item_desc, item.content == null ? "" : item.content);
        // Time and likes share one text field on two lines; for example, zanNum 3 makes the second
        // line "赞 3". A null time leaves the first line empty.
        holder.setText(R.id.tv_item_extra, (item.time == null ? "" : item.time) + "\n赞 " + item.zanNum);
        return holder.getConvertView();
    }
}
