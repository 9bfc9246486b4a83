/*
 * Shows questions waiting for or given an expert's answer as media rows. Each row has the asker's
 * circular avatar, the question, and a line joining asker name, price and time. The extra line
 * becomes a colored status label chosen from the status string.
 */
package com.torlelio.yydj.ui.adapter.fenda;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.FendaListInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家待回答/全部回答的问题列表：提问人、问题、价格与状态
 */
public class FendaAnswerAdapter extends CommonAdapter<FendaListInfo.BodyEntity.ObjsEntity> {

    public FendaAnswerAdapter(Context context, List<FendaListInfo.BodyEntity.ObjsEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final FendaListInfo.BodyEntity.ObjsEntity item = mDatas.get(position);
        // A null qUser gives a null image URL here and an empty name on the description line.
        holder.showCircle(R.id.iv_item_icon, item.qUser == null ? null : item.qUser.userImg);
        holder.setText(R.id.tv_item_title, item.question == null ? "" : item.question);
        // With an empty name, price 10 and a null addTime, the line reads "  ￥10  ".
        holder.setText(R.id.tv_item_desc, (item.qUser == null ? "" : item.qUser.userName) + "  ￥" + item.price + "  " + (item.addTime == null ? "" : item.addTime));
        // 0、3 已过期，1 待回答，2 已回答
        TextView status = holder.getView(R.id.tv_item_extra);
        // status is compared as a string. Only "1" shows the pending label in the green color; "2"
        // shows as answered; any other value, null included, shows as expired.
        if ("1".equals(item.status)) {
            status.setText("待回答");
            status.setTextColor(Color.parseColor("#9fd94c"));
        } else {
            // Text and color are both set on each branch, so a reused row never keeps another
            // row's state.
            status.setText("2".equals(item.status) ? "已回答" : "已过期");
            status.setTextColor(Color.parseColor("#999999"));
        }
        return holder.getConvertView();
    }
}
