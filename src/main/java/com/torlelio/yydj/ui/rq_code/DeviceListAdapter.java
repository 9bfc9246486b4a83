/*
 * Binds each device entry in mDatas to a row through CommonViewHolder, filling the icon, name,
 * serial-number line and binding date for that position.
 */
package com.torlelio.yydj.ui.rq_code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.DeviceListInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备列表：设备图、名称、序列号、绑定日期
 */
public class DeviceListAdapter extends CommonAdapter<DeviceListInfo.BodyBean> {

    public DeviceListAdapter(Context context, List<DeviceListInfo.BodyBean> devices) {
        super(context, devices);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is obtained for this position and the row layout, and its view is what
        // getView returns.
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final DeviceListInfo.BodyBean item = mDatas.get(position);
        holder.showImage(R.id.iv_item_icon, item.img);
        // Concatenating with "" makes every field a String, so a null field shows as the text
        // "null".
        holder.setText(R.id.tv_item_title, "" + (item.deviceName));
        holder.setText(R.id.tv_item_desc, "" + ("SN：" + item.sn));
        holder.setText(R.id.tv_item_extra, "" + (item.bangDate));
        return holder.getConvertView();
    }
}
