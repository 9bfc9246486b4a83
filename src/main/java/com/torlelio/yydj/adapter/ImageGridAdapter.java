/*
 * Grid adapter that loads each image address in the list into the image view of an item_image row.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.utils.ImageLoader;

import java.util.List;

/**
 * 图片网格/画廊（图片地址）：报告里的图片、订单里的商品图片
 */
public class ImageGridAdapter extends CommonAdapter<String> {

    public ImageGridAdapter(Context context, List<String> images) {
        super(context, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from CommonViewHolder with the adapter's stored context. The row's view
        // is what is returned.
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.item_image, position);
        ImageView iv = holder.getView(R.id.iv_item_image);
        ImageLoader.load(iv, mDatas.get(position));
        return holder.getConvertView();
    }
}
