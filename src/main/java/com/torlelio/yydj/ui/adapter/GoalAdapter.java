/*
 * Binds home-page goal posts into media rows for a BaseRecyclerAdapter, which takes the layout
 * from getLayoutId and calls bind for each item. Each row shows the poster's round avatar, name
 * and goal text, with the time above the like count. The constructor also keeps a source string
 * and a friend flag alongside the list.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseRecyclerAdapter;
import com.torlelio.yydj.info.HomeInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页的目标（立志）列表：头像、名字、内容、时间与点赞数
 */
public class GoalAdapter extends BaseRecyclerAdapter<HomeInfo.PuposeBean> {

    private final String fromSource;
    private final boolean isFriend;

    public GoalAdapter(Context context, List<HomeInfo.PuposeBean> purposes, String fromSource, boolean isFriend) {
        super(context, purposes);
        this.fromSource = fromSource;
        this.isFriend = isFriend;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_media_row;
    }

    @Override
    protected void bind(final Holder holder, final HomeInfo.PuposeBean item, final int position) {
        holder.showCircle(R.id.iv_item_icon, item.uImg);
        holder.setText(R.id.tv_item_title, item.trueName == null ? "" : item.trueName);
        holder.setText(R.id.tv_item_desc, item.content == null ? "" : item.content);
        // The newline puts the like count under the time. For example, time t and zanNum 5 show t,
        // then "赞 5". A null time leaves the first line empty.
        holder.setText(R.id.tv_item_extra, (item.time == null ? "" : item.time) + "\n赞 " + item.zanNum);
    }
}
