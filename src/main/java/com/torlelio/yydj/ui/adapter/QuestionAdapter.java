package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.SearchResultInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答搜索的问题结果列表
 */
public class QuestionAdapter extends CommonAdapter<SearchResultInfo.Objs> {

    public QuestionAdapter(Context context, List<SearchResultInfo.Objs> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final SearchResultInfo.Objs item = mDatas.get(position);
        holder.showCircle(R.id.iv_item_icon, item.userImg);
        holder.setText(R.id.tv_item_title, "" + item.question);
        holder.setText(R.id.tv_item_desc, "" + item.a_trueName + " " + item.a_title);
        holder.setText(R.id.tv_item_extra, "" + item.listen + "人听过");
        return holder.getConvertView();
    }
}
