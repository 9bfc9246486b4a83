/*
 * Shows each plan on the health data home page as a text-only media row with a status label.
 * BaseRecyclerAdapter takes the layout from getLayoutId and calls bind for each item. It reports
 * clicks through onItemClicked, which passes them to an optional callback set with
 * setItemClickCallback.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseRecyclerAdapter;
import com.torlelio.yydj.info.HomeDataInfo;
import com.torlelio.yydj.listener.RecyclerItemListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康数据首页的方案列表：方案、说明、答题状态
 */
public class FanganAdapter extends BaseRecyclerAdapter<HomeDataInfo.FanganBen> {

    private RecyclerItemListener.ItemClickCallback itemClickCallback;

    public void setItemClickCallback(RecyclerItemListener.ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // Forwards only once a callback has been set. Until then, clicks are dropped.
        if (itemClickCallback != null) itemClickCallback.onItemClick(view, position);
    }

    public FanganAdapter(Context context, List<HomeDataInfo.FanganBen> fangans) {
        super(context, fangans);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_media_row;
    }

    @Override
    protected void bind(final Holder holder, final HomeDataInfo.FanganBen item, final int position) {
        // The shared layout has an icon slot this list never fills, so it is hidden on every bind.
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        holder.setText(R.id.tv_item_title, "" + ("方案 " + item.id));
        holder.setText(R.id.tv_item_desc, "" + (item.msg));
        // isAnswer is checked first, and isPass matters only when isAnswer is 1. (1,1) gives 已通过
        // and (1,0) gives 已答题. isAnswer 0 gives 去答题 whatever isPass holds.
        holder.setText(R.id.tv_item_extra, "" + (item.isAnswer == 1 ? (item.isPass == 1 ? "已通过" : "已答题") : "去答题"));
    }
}
