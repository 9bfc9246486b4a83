/*
 * Fills each row of a list adapter with one family update from mDatas: the sender's round avatar,
 * the title, the body text, and a footer that joins the add time with the like count. getView asks
 * CommonViewHolder.getHolder for a holder on the shared media-row layout, passing convertView so
 * an earlier row can be handed back. It then overwrites every slot of that row.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.FamilyListInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 家人动态列表：发送人头像、标题、内容、时间
 */
public class FamilyAdapter extends CommonAdapter<FamilyListInfo.ObjsBean> {

    public FamilyAdapter(Context context, List<FamilyListInfo.ObjsBean> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final FamilyListInfo.ObjsBean item = mDatas.get(position);
        // The icon is set to visible or gone on both branches because a handed-back row may still
        // carry the state of the item it last showed. With no sender there is no image to load.
        if (item.sendUser != null) {
            holder.getView(R.id.iv_item_icon).setVisibility(View.VISIBLE);
            holder.showCircle(R.id.iv_item_icon, item.sendUser.userImg);
        } else {
            holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_item_title, item.title == null ? "" : item.title);
        holder.setText(R.id.tv_item_desc, item.context == null ? "" : item.context);
        // Example: a null addTime and zanNum 3 give "  赞 3". A time string t gives t, then two
        // spaces, then "赞 3".
        holder.setText(R.id.tv_item_extra, (item.addTime == null ? "" : item.addTime) + "  赞 " + item.zanNum);
        return holder.getConvertView();
    }
}
