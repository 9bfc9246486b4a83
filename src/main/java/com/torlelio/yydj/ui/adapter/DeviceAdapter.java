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
 * 已绑定设备列表：设备名、使用人、设备码
 */
public class DeviceAdapter extends CommonAdapter<DeviceInfo.BodyBean> {

    public DeviceAdapter(Context context, List<DeviceInfo.BodyBean> devices) {
        super(context, devices);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final DeviceInfo.BodyBean item = mDatas.get(position);
        holder.showCircle(R.id.iv_item_icon, item.userImg);
        holder.setText(R.id.tv_item_title, "" + item.name);
        holder.setText(R.id.tv_item_desc, "" + item.trueName);
        holder.setText(R.id.tv_item_extra, "" + item.tjCode);
        return holder.getConvertView();
    }
}
