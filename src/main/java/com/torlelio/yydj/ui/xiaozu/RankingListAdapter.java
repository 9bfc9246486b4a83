/*
 * Lists a group's postings as numbered text rows in list order, so the order of the list is the
 * ranking.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.XiaoZuHeadInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 小组详情的热帖排行
 */
public class RankingListAdapter extends CommonAdapter<XiaoZuHeadInfo.PostingsBean> {

    public RankingListAdapter(Context context, List<XiaoZuHeadInfo.PostingsBean> postings) {
        super(context, postings);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final XiaoZuHeadInfo.PostingsBean item = mDatas.get(position);
        // Numbering is 1-based from the row position: index 0 reads "1. " followed by the title.
        holder.setText(R.id.tv_item_text, (position + 1) + ". " + item.title);
        return holder.getConvertView();
    }
}
