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
 * 订单里商品图片的横向画廊
 */
public class Waitpay2GelleryAdapter extends CommonAdapter<String> {

    public Waitpay2GelleryAdapter(Context context, List<String> images) {
        super(context, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.item_image, position);
        ImageView iv = holder.getView(R.id.iv_item_image);
        ImageLoader.load(iv, mDatas.get(position));
        return holder.getConvertView();
    }
}
