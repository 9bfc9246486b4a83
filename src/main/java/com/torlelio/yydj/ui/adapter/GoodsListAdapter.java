/*
 * Lists the goods recommended in a record's detail as text-only media rows, with the name, the
 * price and a 购买 label on the right. A tap on that label goes to an optional OnGoodsClickListener,
 * registered with setOnGoodsClickListener, together with the row position.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.RecordDetailInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录详情里推荐的商品：名称、价格，右侧“购买”
 */
public class GoodsListAdapter extends CommonAdapter<RecordDetailInfo.GoodsListBean> {

    public interface OnGoodsClickListener {
        /**
         * Receives the tapped label view and the row index it was drawn for.
         */
        void onClick(View view, int position);
    }

    /**
     * Read when the tap happens, not at bind time, so it can be set or replaced after rows are
     * shown. While it is null, taps do nothing.
     */
    private OnGoodsClickListener goodsClickListener;

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.goodsClickListener = listener;
    }

    public GoodsListAdapter(Context context, List<RecordDetailInfo.GoodsListBean> goods) {
        super(context, goods);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final RecordDetailInfo.GoodsListBean item = mDatas.get(position);
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        holder.setText(R.id.tv_item_title, item.goods_name == null ? "" : item.goods_name);
        holder.setText(R.id.tv_item_desc, "￥" + item.current_price);
        holder.setText(R.id.tv_item_extra, "购买");
        // A fresh click handler is attached on every getView call, replacing the one from the
        // row's previous item. This keeps the captured position matched to the item just drawn.
        holder.getView(R.id.tv_item_extra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the value from this getView call. For example, a tap on the
                // third row reports 2.
                if (goodsClickListener != null) goodsClickListener.onClick(v, position);
            }
        });
        return holder.getConvertView();
    }
}
