/*
 * Wraps one text row of a RecyclerView, built from the item_text_row layout, and shows each bound
 * YysdBean's title in that row.
 */
package com.torlelio.yydj.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SchemeHomeInfo;

/**
 * 方案首页“营养速递”文章的一行
 */
public class YysdViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public YysdViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attaching to the RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_row, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.tv_item_text);
    }

    public void bind(SchemeHomeInfo.YysdBean bean) {
        titleView.setText(bean.title);
    }
}
