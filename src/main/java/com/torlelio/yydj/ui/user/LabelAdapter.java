/*
 * Lays out the user's labels as text cells and highlights the one whose select is 1. Tapping a
 * cell makes it the single choice: every label's select is cleared, the tapped one is set, its mid
 * goes into the hosting MyLabelActivity, and the grid is redrawn.
 */
package com.torlelio.yydj.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.Lableinfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的标签网格，已选的（select 为 1）高亮；点一个标签即选中它（单选），所选 id 交给页面提交
 */
public class LabelAdapter extends CommonAdapter<Lableinfo.Body> {

    public LabelAdapter(Context context, List<Lableinfo.Body> labels) {
        super(context, labels);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final Lableinfo.Body item = mDatas.get(position);
        TextView label = holder.getView(R.id.tv_item_text);
        label.setText(item.mName);
        // Both branches set a colour on every call, so a cell never keeps the highlight of a label
        // it showed earlier.
        label.setBackgroundColor(item.select == 1 ? Color.parseColor("#9FD94C") : Color.parseColor("#EEEEEE"));
        // The click casts mContext to MyLabelActivity, so this adapter works only when it was
        // built with that activity as its context.
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every label first leaves at most one label with select 1 after a tap.
                for (Lableinfo.Body other : mDatas) other.select = 0;
                item.select = 1;
                ((MyLabelActivity) mContext).selectedLabelId = "" + item.mid;
                // The redraw turns the old choice grey and the new one green.
                notifyDataSetChanged();
            }
        });
        return holder.getConvertView();
    }
}
