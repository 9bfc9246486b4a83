package com.torlelio.yydj.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.NotesInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 班级笔记一行：作者头像、作者、内容、时间
 */
public class NoteViewHolder extends BaseViewHolder<NotesInfo.ClassPostListBean> {

    public NoteViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_media_row);
    }

    @Override
    public void setData(final NotesInfo.ClassPostListBean item) {
        NotesInfo.UserBean user = item.user;
        if (user != null) {
            showCircle(R.id.iv_item_icon, user.img);
            text(R.id.tv_item_title, user.trueName != null && user.trueName.length() > 0 ? user.trueName : user.userName);
        } else {
            text(R.id.tv_item_title, "");
        }
        text(R.id.tv_item_desc, item.context == null ? "" : item.context);
        text(R.id.tv_item_extra, item.addTime == null ? "" : item.addTime);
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
