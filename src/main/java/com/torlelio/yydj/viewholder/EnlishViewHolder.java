/*
 * Holds one text row for an enrolment plan on the scheme home page, showing the bean's name.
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
 * 方案首页的一条报名计划
 */
public class EnlishViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public EnlishViewHolder(ViewGroup parent) {
        // The row is inflated without attaching it to the parent, since RecyclerView attaches it.
        // The text view is cached here for bind.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_row, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.tv_item_text);
    }

    public void bind(SchemeHomeInfo.EnlishBean bean) {
        titleView.setText(bean.name);
    }
}
