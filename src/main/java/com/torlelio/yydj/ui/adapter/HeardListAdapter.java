/*
 * Shows the questions the user has listened to as media rows: the round image from getUserImg, the
 * question, the answerer's name and title, and the time. getView gets its holder from
 * CommonViewHolder.getHolder and fills every slot from getters on the mDatas item.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.HelperInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 我听过的问答列表
 */
public class HeardListAdapter extends CommonAdapter<HelperInfo.BodyEntity.ObjsEntity> {

    public HeardListAdapter(Context context, List<HelperInfo.BodyEntity.ObjsEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final HelperInfo.BodyEntity.ObjsEntity item = mDatas.get(position);
        holder.showCircle(R.id.iv_item_icon, item.getUserImg());
        holder.setText(R.id.tv_item_title, "" + item.getQuestion());
        // The name and title are joined by one space. Neither is null-guarded, so a null value
        // appears as the text "null".
        holder.setText(R.id.tv_item_desc, "" + item.getA_trueName() + " " + item.getA_title());
        holder.setText(R.id.tv_item_extra, "" + item.getAddTime());
        return holder.getConvertView();
    }
}
