/*
 * Lists subscription columns as single text rows labeled "专栏 " plus rssId, backed directly by the
 * body list of the response object.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.SubscriptionListInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅专栏列表
 */
public class SubscriptionListAdapter extends CommonAdapter<SubscriptionListInfo.BodyBean> {

    public SubscriptionListAdapter(SubscriptionListInfo listInfo, Context context) {
        // listInfo itself must be non-null because its body is read here. Inflation in getView
        // uses the parent's context, not this one.
        super(context, listInfo.body);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final SubscriptionListInfo.BodyBean item = mDatas.get(position);
        holder.setText(R.id.tv_item_text, "专栏 " + item.rssId);
        return holder.getConvertView();
    }
}
