/*
 * Binds home-page reviews into RecyclerView media rows through the base adapter's layout and bind
 * hooks: sender avatar as a circle, sender name, text and time.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseRecyclerAdapter;
import com.torlelio.yydj.info.CommentInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页的点评列表：头像、名字、内容、时间
 */
public class CommentAdapter4 extends BaseRecyclerAdapter<CommentInfo.ObjsBean> {

    public CommentAdapter4(Context context, List<CommentInfo.ObjsBean> comments) {
        super(context, comments);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return R.layout.item_media_row;
    }

    @Override
    protected void bind(final Holder holder, final CommentInfo.ObjsBean item, final int position) {
        // A missing sender gives a null image and an empty name instead of dereferencing null.
        holder.showCircle(R.id.iv_item_icon, item.sendUser == null ? null : item.sendUser.userImg);
        holder.setText(R.id.tv_item_title, item.sendUser == null ? "" : item.sendUser.trueName);
        holder.setText(R.id.tv_item_desc, item.context == null ? "" : item.context);
        holder.setText(R.id.tv_item_extra, item.addTime == null ? "" : item.addTime);
    }
}
