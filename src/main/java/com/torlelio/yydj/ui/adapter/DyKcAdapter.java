/*
 * Shows subscribed courses on the nutrition page as RecyclerView grid cards with image, title and
 * subtitle, and passes clicks from the base adapter's hook to a listener of its own interface.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseRecyclerAdapter;
import com.torlelio.yydj.info.NutritionInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 营养页的订阅课程横向列表
 */
public class DyKcAdapter extends BaseRecyclerAdapter<NutritionInfo.DyKcBean> {

    /**
     * Own listener type, taking the clicked view and its position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // Clicks that arrive while no listener is set are dropped.
        if (itemClickListener != null) itemClickListener.onItemClick(view, position);
    }

    public DyKcAdapter(Context context, List<NutritionInfo.DyKcBean> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_grid_card;
    }

    @Override
    protected void bind(final Holder holder, final NutritionInfo.DyKcBean item, final int position) {
        holder.showImage(R.id.iv_card_image, item.img);
        holder.setText(R.id.tv_card_title, item.title == null ? "" : item.title);
        // title1 fills the description line; a null in either text field shows blank.
        holder.setText(R.id.tv_card_desc, item.title1 == null ? "" : item.title1);
    }
}
