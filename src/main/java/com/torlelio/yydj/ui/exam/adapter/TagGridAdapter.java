/*
 * Renders each option as a cell with an image and a label, and toggles the option in a selection
 * set when its cell is tapped, highlighting the selected cells. Selection is keyed by the option's
 * onos value, not by position, so it stays correct across a redraw as long as the values don't
 * change.
 */
package com.torlelio.yydj.ui.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.PlanRecordInfo;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 记录页的标签网格：点一下选中/取消
 */
public class TagGridAdapter extends CommonAdapter<PlanRecordInfo.OpsBean> {

    /**
     * Insertion-ordered set of selected onos values, so getSelectedIds lists them in the order
     * they were selected; two options that share an onos toggle together.
     */
    private final Set<String> selected = new LinkedHashSet<String>();

    /** 选中的标签（onos） */
    public List<String> getSelectedIds() {
        // Returns a copy, so callers can't change the selection through the returned list.
        return new ArrayList<String>(selected);
    }

    public TagGridAdapter(Context context, List<PlanRecordInfo.OpsBean> ops) {
        super(context, ops);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_member_cell, position);
        final PlanRecordInfo.OpsBean item = mDatas.get(position);
        holder.showImage(R.id.iv_member_photo, item.opUrls);
        holder.setText(R.id.tv_member_name, item.vals == null ? "" : item.vals);
        holder.getConvertView().setBackgroundColor(selected.contains(item.onos) ? Color.parseColor("#E8F6D2") : Color.TRANSPARENT);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the value is absent, so this one line deselects a
                // selected tag and otherwise adds it.
                if (!selected.remove(item.onos)) selected.add(item.onos);
                // Redraws every cell so each background matches the new selection.
                notifyDataSetChanged();
            }
        });
        return holder.getConvertView();
    }
}
