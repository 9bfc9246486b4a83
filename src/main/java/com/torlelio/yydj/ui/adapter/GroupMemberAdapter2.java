/*
 * Uses the same member cell as the grid list, but on a BaseRecyclerAdapter for the horizontal
 * strip on the health data page. The base class takes the layout from getLayoutId, calls bind for
 * each member and reports taps to onItemClicked. Those taps reach the caller only after a callback
 * is registered with setOnItemClickListener.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseRecyclerAdapter;
import com.torlelio.yydj.info.AllMemberInfo;
import com.torlelio.yydj.listener.RecyclerItemListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康数据页顶部的成员头像横向列表
 */
public class GroupMemberAdapter2 extends BaseRecyclerAdapter<AllMemberInfo.BodyBean> {

    private RecyclerItemListener.ItemClickCallback itemClickCallback;

    /**
     * Stores a RecyclerItemListener.ItemClickCallback, the same type the other recycler adapters
     * accept through setItemClickCallback.
     */
    public void setOnItemClickListener(RecyclerItemListener.ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // While no callback is set, taps are dropped.
        if (itemClickCallback != null) itemClickCallback.onItemClick(view, position);
    }

    public GroupMemberAdapter2(Context context, List<AllMemberInfo.BodyBean> members) {
        super(context, members);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_member_cell;
    }

    @Override
    protected void bind(final Holder holder, final AllMemberInfo.BodyBean item, final int position) {
        holder.showCircle(R.id.iv_member_photo, item.images);
        holder.setText(R.id.tv_member_name, item.name == null ? "" : item.name);
    }
}
