/*
 * Lists members for dietitian Q&A as media rows with a round photo, name, honour and unread count.
 * getView gets its holder from CommonViewHolder.getHolder on the shared layout and rewrites every
 * slot on each call.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.AllMemberInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 营养师问答的成员列表：头像、名字、称号、未读数
 */
public class MemberAdapter extends CommonAdapter<AllMemberInfo.BodyBean> {

    public MemberAdapter(Context context, List<AllMemberInfo.BodyBean> members) {
        super(context, members);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final AllMemberInfo.BodyBean item = mDatas.get(position);
        holder.showCircle(R.id.iv_item_icon, item.images);
        // The name and honour have no null guard, so a null value shows as the text "null".
        holder.setText(R.id.tv_item_title, "" + item.name);
        holder.setText(R.id.tv_item_desc, "" + item.honor);
        // The count shows only when it is above zero. For example, 3 shows 3, while 0 leaves the
        // slot empty, which also clears a number left on a reused row.
        holder.setText(R.id.tv_item_extra, item.unreadMessages > 0 ? String.valueOf(item.unreadMessages) : "");
        return holder.getConvertView();
    }
}
