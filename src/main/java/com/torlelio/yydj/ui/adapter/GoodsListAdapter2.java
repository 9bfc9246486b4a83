/*
 * Shows the services recommended on the health data home page as single text rows labelled with
 * their gid. BaseRecyclerAdapter takes the row layout from getLayoutId and calls bind for each
 * item. It reports item clicks to onItemClicked, which passes them on to the callback set through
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
 * 健康数据首页推荐的服务（商品）列表
 */
public class GoodsListAdapter2 extends BaseRecyclerAdapter<HomeDataInfo.GoodsListBean> {

    private RecyclerItemListener.ItemClickCallback itemClickCallback;

    public void setItemClickCallback(RecyclerItemListener.ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // Nothing is forwarded while no callback is set.
        if (itemClickCallback != null) itemClickCallback.onItemClick(view, position);
    }

    public GoodsListAdapter2(Context context, List<HomeDataInfo.GoodsListBean> goods) {
        super(context, goods);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_text_row;
    }

    @Override
    protected void bind(final Holder holder, final HomeDataInfo.GoodsListBean item, final int position) {
        // Only gid is shown. For example, gid 12 becomes 服务 12.
        holder.setText(R.id.tv_item_text, "服务 " + item.gid);
    }
}
