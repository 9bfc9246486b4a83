/*
 * Shows trial items the user applied for as media rows: the product photo, the goods name, and a
 * line with trial price and number of places. The extra line is cleared.
 */
package com.torlelio.yydj.ui.adapter.tryout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.TryoutPlanInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 我申请中的试用列表
 */
public class PlanListAdapter extends CommonAdapter<TryoutPlanInfo.ObjBean> {

    public PlanListAdapter(Context context, List<TryoutPlanInfo.ObjBean> plans) {
        super(context, plans);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final TryoutPlanInfo.ObjBean item = mDatas.get(position);
        holder.showImage(R.id.iv_item_icon, item.goods_main_photo);
        holder.setText(R.id.tv_item_title, "" + (item.goodsName));
        // A try_price of 0.01 and a num of 20 give "试用价 ￥0.01  名额 20".
        holder.setText(R.id.tv_item_desc, "" + ("试用价 ￥" + item.try_price + "  名额 " + item.num));
        holder.setText(R.id.tv_item_extra, "");
        return holder.getConvertView();
    }
}
