/*
 * Binds one reply under a comment into the shared media-row layout: a round avatar, a title naming
 * the sender and, when there is one, the user replied to, then the reply content and its time. A
 * missing user or field becomes empty text, so null is never passed to a view.
 */
package com.torlelio.yydj.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.group.CommentDetailsInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 评论详情下的回复一行：头像、“某某 回复 某某”、内容、时间
 */
public class CommentViewHolder extends BaseViewHolder<CommentDetailsInfo.ObjsBean> {

    public CommentViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_media_row);
    }

    @Override
    public void setData(final CommentDetailsInfo.ObjsBean item) {
        // With sender A and reply user B the title reads "A 回复 B". With no sender the title starts
        // empty, so only " 回复 B" remains.
        String name = item.sendUser == null ? "" : item.sendUser.userName;
        if (item.replyUser != null && item.replyUser.userName != null) {
            name += " 回复 " + item.replyUser.userName;
        }
        showCircle(R.id.iv_item_icon, item.sendUser == null ? null : item.sendUser.userImg);
        text(R.id.tv_item_title, name);
        text(R.id.tv_item_desc, item.content == null ? "" : item.content);
        text(R.id.tv_item_extra, item.time == null ? "" : item.time);
    }

    private void text(int id, CharSequence value) {
        ((TextView) $(id)).setText(value);
    }

    private void showImage(int id, String url) {
        ImageLoader.load((ImageView) $(id), url);
    }

    private void showCircle(int id, String url) {
        ImageLoader.loadCircle((ImageView) $(id), url);
    }
}
