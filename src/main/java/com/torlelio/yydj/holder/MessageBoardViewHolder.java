package com.torlelio.yydj.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.group.MessageBoardInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 留言板一行：作者头像、作者、内容、时间与评论数
 */
public class MessageBoardViewHolder extends BaseViewHolder<MessageBoardInfo.ClassPostListBean> {

    public MessageBoardViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_media_row);
    }

    @Override
    public void setData(final MessageBoardInfo.ClassPostListBean item) {
        MessageBoardInfo.UserBean user = item.user;
        showCircle(R.id.iv_item_icon, user == null ? null : user.img);
        text(R.id.tv_item_title, user == null ? "" : (user.trueName != null && user.trueName.length() > 0 ? user.trueName : user.userName));
        text(R.id.tv_item_desc, item.context == null ? "" : item.context);
        text(R.id.tv_item_extra, (item.addTime == null ? "" : item.addTime) + "\n评论 " + item.commentNum);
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
