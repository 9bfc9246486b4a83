/*
 * Renders each scheme as a one-line text row. getView gets a reused or freshly inflated
 * item_text_row from CommonViewHolder.getHolder, using the parent's context. It then takes the
 * bean at the same position from mDatas and writes its title into tv_item_text.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.SchemeInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 方案列表（列表可为 null）：签约方案列表、定制卡片里的方案
 */
public class SchemeAdapter extends CommonAdapter<SchemeInfo.ObjsBean> {

    public SchemeAdapter(Context context, List<SchemeInfo.ObjsBean> schemes) {
        // The list is handed to CommonAdapter, and getView reads it back by position through
        // mDatas.
        super(context, schemes);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final SchemeInfo.ObjsBean item = mDatas.get(position);
        holder.setText(R.id.tv_item_text, item.title);
        return holder.getConvertView();
    }
}
