/*
 * Lists a nutritionist's teams in the media-row layout with the icon hidden. The rows show team
 * name, intro, and the member count followed by "人".
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.MavinHomeInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 营养师的团队列表：团队名、简介、人数
 */
public class TeamAdapter extends CommonAdapter<MavinHomeInfo.TeamBean> {

    public TeamAdapter(Context context, List<MavinHomeInfo.TeamBean> teams) {
        super(context, teams);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final MavinHomeInfo.TeamBean item = mDatas.get(position);
        // Hidden on every bind so that no row shows an icon.
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        holder.setText(R.id.tv_item_title, "" + (item.tName));
        holder.setText(R.id.tv_item_desc, "" + (item.intro));
        // A teamNum of 5 shows as "5人".
        holder.setText(R.id.tv_item_extra, "" + (item.teamNum + "人"));
        return holder.getConvertView();
    }
}
