/*
 * Lists enrolment plans as media rows with image, title, a deadline built from endTime, and the
 * price with a currency sign.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.EnlistInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 报名计划列表：图片、标题、截止时间、价格
 */
public class EnlistPlanAdapter extends CommonAdapter<EnlistInfo.ObjsBean> {

    public EnlistPlanAdapter(Context context, List<EnlistInfo.ObjsBean> plans) {
        super(context, plans);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final EnlistInfo.ObjsBean item = mDatas.get(position);
        holder.showImage(R.id.iv_item_icon, item.img);
        holder.setText(R.id.tv_item_title, "" + (item.title));
        // endTime follows the deadline label as is, with no date formatting.
        holder.setText(R.id.tv_item_desc, "" + ("截止 " + item.endTime));
        // The price follows the yen sign directly; e.g. price 99 gives ￥99.
        holder.setText(R.id.tv_item_extra, "" + ("￥" + item.price));
        return holder.getConvertView();
    }
}
