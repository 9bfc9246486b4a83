/*
 * Fills a horizontal RecyclerView with one cell per metric name, reading value, unit and highlight
 * flag from parallel lists at the same index. Missing lists or entries render as blank or
 * unhighlighted instead of throwing, and taps go to an optional listener with the cell's current
 * position.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.MetaListInfo;

/**
 * 健康数据指标横向列表：每格显示指标名、数值和单位，isShow 为 true 的一格（当前图表所示）高亮
 */
public class ChartDataAdapter extends RecyclerView.Adapter<ChartDataAdapter.MetaViewHolder> {

    public interface MetaItemClickListener {
        void onItemClick(MetaViewHolder holder, int position);
    }

    private final Context context;
    private final MetaListInfo metaListInfo;
    private MetaItemClickListener listener;

    public ChartDataAdapter(Context context, MetaListInfo metaListInfo) {
        this.context = context;
        this.metaListInfo = metaListInfo;
    }

    public void setOnItemClickListener(MetaItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The name list alone sets the row count; the other parallel lists may be shorter or null.
        return metaListInfo == null || metaListInfo.nameList == null ? 0 : metaListInfo.nameList.size();
    }

    @Override
    public MetaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MetaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chart_meta, parent, false));
    }

    @Override
    public void onBindViewHolder(final MetaViewHolder holder, int position) {
        holder.nameView.setText(get(metaListInfo.nameList, position));
        holder.valueView.setText(get(metaListInfo.valueList, position));
        holder.unitView.setText(get(metaListInfo.unitList, position));
        // Highlighted only when isShow has an entry at this position and it is Boolean.TRUE; a
        // null entry or a short list leaves the cell white.
        boolean shown = metaListInfo.isShow != null && position < metaListInfo.isShow.size()
                && Boolean.TRUE.equals(metaListInfo.isShow.get(position));
        // Both branches set a colour, so a recycled cell never keeps an earlier highlight.
        holder.itemView.setBackgroundColor(shown ? Color.parseColor("#9FD94C") : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time, so it matches the cell's place in the adapter now,
                // not when it was bound.
                if (listener != null) listener.onItemClick(holder, holder.getAdapterPosition());
            }
        });
    }

    private static String get(java.util.List<String> list, int position) {
        // Returns the empty string for a null list, an index at or past the end, or a null entry;
        // e.g. a list of size 2 at position 3 gives an empty string.
        return list != null && position < list.size() && list.get(position) != null ? list.get(position) : "";
    }

    public static class MetaViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView, valueView, unitView;

        public MetaViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_meta_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_meta_value);
            unitView = (TextView) itemView.findViewById(R.id.tv_meta_unit);
        }
    }
}
