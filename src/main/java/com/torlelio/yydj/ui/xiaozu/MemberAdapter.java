/*
 * Fills the member grid on the group settings screen. Each cell shows the member's images as a
 * circular photo with its name label cleared, so members appear by photo alone.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.XiaoZuSettingInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 小组设置页的成员头像网格
 */
public class MemberAdapter extends CommonAdapter<XiaoZuSettingInfo.MembersBean> {

    public MemberAdapter(Context context, List<XiaoZuSettingInfo.MembersBean> members) {
        super(context, members);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_member_cell, position);
        final XiaoZuSettingInfo.MembersBean item = mDatas.get(position);
        holder.showCircle(R.id.iv_member_photo, item.images);
        // The name is set to empty on every call, so no cell ever shows a name.
        holder.setText(R.id.tv_member_name, "");
        return holder.getConvertView();
    }
}
