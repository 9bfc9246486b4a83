/*
 * Draws the goods of a subject page as grid cards with the main photo, name and price. It tints
 * the one card whose index matches selectedPosition. The selection lives only in this adapter:
 * setSelectedPosition stores an index, and getView compares each position against it while
 * drawing.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.SubjectDetailInfo4;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题里的商品网格，可选中一格
 */
public class GoodsGridAdapter extends CommonAdapter<SubjectDetailInfo4.Goods> {

    /**
     * Starts at -1, which no row position equals, so no card is tinted until a selection is set.
     */
    private int selectedPosition = -1;

    /** 选中的一格加底色 */
    public void setSelectedPosition(int position) {
        // Only stores the index. Cards already on screen keep their old background until they are
        // drawn again.
        this.selectedPosition = position;
    }

    public GoodsGridAdapter(Context context, List<SubjectDetailInfo4.Goods> goods) {
        super(context, goods);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_grid_card, position);
        final SubjectDetailInfo4.Goods item = mDatas.get(position);
        holder.showImage(R.id.iv_card_image, item.goodsMainPhoto);
        holder.setText(R.id.tv_card_title, item.goodsName == null ? "" : item.goodsName);
        holder.setText(R.id.tv_card_desc, "￥" + item.goodsCurrentPrice);
        // Both branches set a background, so a reused card loses the tint when it moves to a
        // position that is not selected.
        holder.getConvertView().setBackgroundColor(position == selectedPosition ? Color.parseColor("#E8F6D2") : Color.TRANSPARENT);
        return holder.getConvertView();
    }
}
