/*
 * Renders each question on an expert's page into a media row from mDatas: the asker's round
 * avatar, the question, the asker's name with the time, and a two-line price and listener count.
 * Rows come from CommonViewHolder.getHolder on the shared layout, and every slot is rewritten on
 * each call.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.FendaListInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家主页的问答列表：提问人、问题、价格与收听数
 */
public class FendaListAdapter extends CommonAdapter<FendaListInfo.BodyEntity.ObjsEntity> {

    public FendaListAdapter(Context context, List<FendaListInfo.BodyEntity.ObjsEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final FendaListInfo.BodyEntity.ObjsEntity item = mDatas.get(position);
        // When qUser is null the avatar call still runs, with a null address, so the icon slot is
        // always updated rather than left from an earlier row.
        holder.showCircle(R.id.iv_item_icon, item.qUser == null ? null : item.qUser.userImg);
        holder.setText(R.id.tv_item_title, item.question == null ? "" : item.question);
        holder.setText(R.id.tv_item_desc, (item.qUser == null ? "" : item.qUser.userName) + "  " + (item.addTime == null ? "" : item.addTime));
        // The newline splits the slot into two lines. For example, price p and listen 12 give "￥p"
        // above "12人听过".
        holder.setText(R.id.tv_item_extra, "￥" + item.price + "\n" + item.listen + "人听过");
        return holder.getConvertView();
    }
}
