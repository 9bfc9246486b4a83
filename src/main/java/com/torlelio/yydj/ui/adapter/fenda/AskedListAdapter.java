/*
 * Shows each question the user has asked as a text row reading "问题编号：" followed by getFid().
 */
package com.torlelio.yydj.ui.adapter.fenda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.MyAskedInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 我问过的问题列表
 */
public class AskedListAdapter extends CommonAdapter<MyAskedInfo.BodyEntity.ObjsEntity> {

    public AskedListAdapter(Context context, List<MyAskedInfo.BodyEntity.ObjsEntity> items) {
        // getView reads items back by position through mDatas and inflates with the parent's
        // context.
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final MyAskedInfo.BodyEntity.ObjsEntity item = mDatas.get(position);
        holder.setText(R.id.tv_item_text, "问题编号：" + item.getFid());
        return holder.getConvertView();
    }
}
