/*
 * Shows recommended articles as plain text rows, one per article, each labelled only by the
 * article's id, and passes clicks reported by the base adapter's hook on to an optional callback.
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
 * 健康数据首页推荐的文章列表
 */
public class ArtcleAdapter extends BaseRecyclerAdapter<HomeDataInfo.ArtclesBean> {

    /**
     * Optional; stays null until setItemClickCallback is called, and clicks that arrive before
     * then are dropped.
     */
    private RecyclerItemListener.ItemClickCallback itemClickCallback;

    public void setItemClickCallback(RecyclerItemListener.ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        if (itemClickCallback != null) itemClickCallback.onItemClick(view, position);
    }

    public ArtcleAdapter(Context context, List<HomeDataInfo.ArtclesBean> artcles) {
        super(context, artcles);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_text_row;
    }

    @Override
    protected void bind(final Holder holder, final HomeDataInfo.ArtclesBean item, final int position) {
        // Only the id is read from each item, so two articles differ on screen only by that number
        // after the label.
        holder.setText(R.id.tv_item_text, "文章 " + item.id);
    }
}
