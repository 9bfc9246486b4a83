/*
 * Lists the packages of an order as text rows with the ship code and, when present, where the
 * goods come from. The constructor takes the list from the first body entry of the order info.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.OrderDescriptionInfo2;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情的包裹列表
 */
public class PackageListAdapter extends CommonAdapter<OrderDescriptionInfo2.PackageList> {

    public PackageListAdapter(Context context, OrderDescriptionInfo2 info) {
        // Expects info and info.body to be non-null and body to hold at least one entry. Only the
        // first entry's packageList is shown.
        super(context, info.body.get(0).packageList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final OrderDescriptionInfo2.PackageList item = mDatas.get(position);
        // goods_from is added after two spaces only when it is not null. For example, code c with
        // no source gives 包裹号：c.
        holder.setText(R.id.tv_item_text, "包裹号：" + item.shipCode + (item.goods_from == null ? "" : "  " + item.goods_from));
        return holder.getConvertView();
    }
}
