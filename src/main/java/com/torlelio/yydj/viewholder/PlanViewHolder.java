/*
 * Adapts a plan row to RecyclerView by wrapping the same item view in a PlanHolder, which owns the
 * row's controls.
 */
package com.torlelio.yydj.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlelio.yydj.holder.PlanHolder;

/**
 * RecyclerView 里的计划行，控件同 PlanHolder
 */
public class PlanViewHolder extends RecyclerView.ViewHolder {

    public final PlanHolder views;

    public PlanViewHolder(View itemView) {
        super(itemView);
        views = new PlanHolder(itemView);
    }
}
