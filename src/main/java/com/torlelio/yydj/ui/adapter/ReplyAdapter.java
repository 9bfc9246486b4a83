/*
 * Shows each reply image in item_image through holder.showImage, and reports a tap on the whole
 * cell to the listener with the cell's position.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.ReplyTaskInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划详情里的回复图片列表
 */
public class ReplyAdapter extends CommonAdapter<ReplyTaskInfo.ObjsBean> {

    public interface OnItemClickListener {
        void onClick(View v, int pos);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ReplyAdapter(Context context, List<ReplyTaskInfo.ObjsBean> replies) {
        super(context, replies);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_image, position);
        final ReplyTaskInfo.ObjsBean item = mDatas.get(position);
        holder.showImage(R.id.iv_item_image, item.img);
        // The listener is set again on every bind so that a recycled cell reports the position it
        // now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, the tap does nothing.
                if (itemClickListener != null) itemClickListener.onClick(v, position);
            }
        });
        return holder.getConvertView();
    }
}
