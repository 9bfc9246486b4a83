/*
 * Lists the user's ID card records from mDatas as text-only media rows: the name, a masked card
 * number, and 默认 on the default card. getView gets its holder from CommonViewHolder.getHolder and
 * sets every slot on each call.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.UserIDInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 身份证信息列表：姓名、证件号（中间打码）、是否默认
 */
public class IdCardAdapter extends CommonAdapter<UserIDInfo.BodyEntity.ObjsEntity> {

    public IdCardAdapter(Context context, List<UserIDInfo.BodyEntity.ObjsEntity> cards) {
        super(context, cards);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final UserIDInfo.BodyEntity.ObjsEntity item = mDatas.get(position);
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        holder.setText(R.id.tv_item_title, item.name == null ? "" : item.name);
        String no = item.cardNum == null ? "" : item.cardNum;
        // A number longer than 8 characters keeps its first 4 and last 4 characters with ten
        // asterisks between them, whatever the length of the middle. For example, 18 characters
        // give 4 + 10 + 4. Numbers of 8 characters or fewer are shown unchanged, and null becomes
        // empty.
        holder.setText(R.id.tv_item_desc, no.length() > 8 ? no.substring(0, 4) + "**********" + no.substring(no.length() - 4) : no);
        // Only status 1 gets a label. Any other status leaves the slot empty.
        holder.setText(R.id.tv_item_extra, item.status == 1 ? "默认" : "");
        return holder.getConvertView();
    }
}
