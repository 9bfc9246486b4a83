/*
 * Lists the user's messages from mDatas as text-only media rows. The message text is the title,
 * the add time is on the right, and the title is bold while the message is unread. getView gets
 * its holder from CommonViewHolder.getHolder and sets each slot on every call.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.MyMessageInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表：消息内容、时间，未读的标题加粗
 */
public class MessageListAdapter extends CommonAdapter<MyMessageInfo.BodyBean.ObjsBean> {

    public MessageListAdapter(Context context, List<MyMessageInfo.BodyBean.ObjsBean> messages) {
        super(context, messages);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final MyMessageInfo.BodyBean.ObjsBean item = mDatas.get(position);
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        android.widget.TextView title = holder.getView(R.id.tv_item_title);
        title.setText(item.msg == null ? "" : item.msg);
        // Set to true or false on every call because a reused row keeps its paint. Calling equals
        // on the literal means a null read value gives normal weight; only exactly "0" gives bold.
        title.getPaint().setFakeBoldText("0".equals(item.read));
        holder.setText(R.id.tv_item_desc, "");
        holder.setText(R.id.tv_item_extra, item.addTime == null ? "" : item.addTime);
        return holder.getConvertView();
    }
}
