package com.torlelio.yydj.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.CommentInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 首页评论一行（列表条目视图由页面传入，用 item_media_row）
 */
public class CommentViewHolder2 extends BaseViewHolder<CommentInfo.ObjsBean> {

    public CommentViewHolder2(Context context, View itemView, int count) {
        super(itemView);
        // 页面给的条目布局里没有控件时，放进一行评论的控件
        if (itemView instanceof ViewGroup && ((ViewGroup) itemView).getChildCount() == 0) {
            LayoutInflater.from(context).inflate(R.layout.item_media_row, (ViewGroup) itemView, true);
        }
    }

    @Override
    public void setData(final CommentInfo.ObjsBean item) {
        CommentInfo.SendUserBean user = item.sendUser;
        showCircle(R.id.iv_item_icon, user == null ? null : user.userImg);
        text(R.id.tv_item_title, user == null ? "" : user.trueName);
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
