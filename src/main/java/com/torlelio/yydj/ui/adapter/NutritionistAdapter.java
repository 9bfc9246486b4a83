/*
 * Lists nutritionists available for signing as text-only media rows, with an ID label, a price and
 * a right-hand label showing sign status. A tap on that label goes, with the row position, to an
 * optional NutritionistClickListener set through setClickListener. The constructor also keeps a
 * type string next to the list.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.SignNutritionistInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 签约营养师列表：考核与价格，右侧按钮签约
 */
public class NutritionistAdapter extends CommonAdapter<SignNutritionistInfo.BodyBean> {

    public interface NutritionistClickListener {
        void onClick(View view, int position);
    }

    private final String type;
    /**
     * Read when the tap happens, so it can be set after rows are drawn. While it is null, taps are
     * ignored.
     */
    private NutritionistClickListener clickListener;

    public void setClickListener(NutritionistClickListener listener) {
        this.clickListener = listener;
    }

    public NutritionistAdapter(Context context, List<SignNutritionistInfo.BodyBean> items, String type) {
        super(context, items);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final SignNutritionistInfo.BodyBean item = mDatas.get(position);
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        holder.setText(R.id.tv_item_title, "营养师 " + item.tId);
        holder.setText(R.id.tv_item_desc, "￥" + item.price);
        // An item.type of "0" gives 签约. Any other value, null included, gives 已签约.
        holder.setText(R.id.tv_item_extra, "0".equals(item.type) ? "签约" : "已签约");
        // A fresh handler replaces the previous one on every getView call, so a reused row reports
        // the position it now shows. Taps are forwarded whatever the label says.
        holder.getView(R.id.tv_item_extra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick(v, position);
            }
        });
        return holder.getConvertView();
    }
}
