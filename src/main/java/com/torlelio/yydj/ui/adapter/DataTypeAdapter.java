/*
 * Lists health-data types as RecyclerView text rows, each showing the type name with its unit in
 * full-width parentheses, and forwards clicks to an optional callback.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseRecyclerAdapter;
import com.torlelio.yydj.info.HealthDataInfo;
import com.torlelio.yydj.listener.RecyclerItemListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 更新健康数据页的数据类型列表
 */
public class DataTypeAdapter extends BaseRecyclerAdapter<HealthDataInfo.BodyBean> {

    private RecyclerItemListener.ItemClickCallback itemClickCallback;

    /**
     * Can be replaced at any time; the latest callback receives later clicks.
     */
    public void setItemClickCallback(RecyclerItemListener.ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // With no callback set, the click is ignored.
        if (itemClickCallback != null) itemClickCallback.onItemClick(view, position);
    }

    public DataTypeAdapter(Context context, List<HealthDataInfo.BodyBean> types) {
        super(context, types);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_text_row;
    }

    @Override
    protected void bind(final Holder holder, final HealthDataInfo.BodyBean item, final int position) {
        // A null unit drops the parentheses; e.g. unit kg gives the name followed by （kg）.
        holder.setText(R.id.tv_item_text, item.name + (item.unit == null ? "" : "（" + item.unit + "）"));
    }
}
