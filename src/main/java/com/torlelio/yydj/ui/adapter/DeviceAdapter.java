/*
 * Lists bindable or bound devices as single text rows, one per list entry, showing each device's
 * name and nothing else from the bean.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.DeviceInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 可绑定/已绑定的设备列表
 */
public class DeviceAdapter extends CommonAdapter<DeviceInfo.BodyBean> {

    public DeviceAdapter(Context context, List<DeviceInfo.BodyBean> devices) {
        super(context, devices);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses the one-line text layout, so only the name is bound.
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final DeviceInfo.BodyBean item = mDatas.get(position);
        // A null name shows an empty row rather than null text.
        holder.setText(R.id.tv_item_text, item.name == null ? "" : item.name);
        return holder.getConvertView();
    }
}
