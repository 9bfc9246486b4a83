/*
 * Shows nutrition-class articles as media rows. Each row loads item.img into the icon, puts title
 * and zy into the title and description lines, and clears the extra line.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.NutritionInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 营养页的营养课堂文章列表
 */
public class YykxAdapter extends CommonAdapter<NutritionInfo.YykxBean> {

    /**
     * Items are read back by position through mDatas in getView.
     */
    public YykxAdapter(Context context, List<NutritionInfo.YykxBean> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final NutritionInfo.YykxBean item = mDatas.get(position);
        holder.showImage(R.id.iv_item_icon, item.img);
        holder.setText(R.id.tv_item_title, "" + (item.title));
        holder.setText(R.id.tv_item_desc, "" + (item.zy));
        holder.setText(R.id.tv_item_extra, "");
        return holder.getConvertView();
    }
}
