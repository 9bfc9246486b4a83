/*
 * Shows each report row with its add time, blank if null, and loads its image into iv_tuan_photo
 * through ImageLoader.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.PaiInfo;
import com.torlelio.yydj.utils.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍一拍解读中的报告列表：图片与时间
 */
public class ReadingAdapter extends CommonAdapter<PaiInfo.PypBean> {

    public ReadingAdapter(Context context, List<PaiInfo.PypBean> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_paiyipai, position);
        final PaiInfo.PypBean item = mDatas.get(position);
        holder.setText(R.id.tv_read_time, item.addTime == null ? "" : item.addTime);
        // The image is loaded on every bind so that a recycled row gets this item's image. A null
        // img is passed on unchanged.
        ImageLoader.load((ImageView) holder.getView(R.id.iv_tuan_photo), item.img);
        return holder.getConvertView();
    }
}
