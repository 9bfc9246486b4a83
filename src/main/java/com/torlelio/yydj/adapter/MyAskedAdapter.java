/*
 * List adapter for asked questions. It reuses the generic media row layout, hides its icon and
 * shows only the question number built from fid.
 */
package com.torlelio.yydj.adapter;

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
public class MyAskedAdapter extends CommonAdapter<MyAskedInfo.BodyEntity.ObjsEntity> {

    public MyAskedAdapter(Context context, List<MyAskedInfo.BodyEntity.ObjsEntity> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final MyAskedInfo.BodyEntity.ObjsEntity item = mDatas.get(position);
        // The icon is hidden on every bind, so a recycled row can never show one.
        holder.getView(R.id.iv_item_icon).setVisibility(View.GONE);
        holder.setText(R.id.tv_item_title, "" + "问题编号：" + item.getFid());
        // Blanks the secondary fields, because a recycled media row may still hold text from
        // another list.
        holder.setText(R.id.tv_item_desc, "");
        holder.setText(R.id.tv_item_extra, "");
        return holder.getConvertView();
    }
}
