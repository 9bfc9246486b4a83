/*
 * Lists survey questions as numbered single-line rows, reusing row views through CommonViewHolder.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.QusetionTestInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康问卷的问题列表
 */
public class QuestionAdapter extends CommonAdapter<QusetionTestInfo.HqBean> {

    public QuestionAdapter(Context context, List<QusetionTestInfo.HqBean> questions) {
        super(context, questions);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final QusetionTestInfo.HqBean item = mDatas.get(position);
        // Numbering is 1-based, so position 0 with hqid 5 reads "1. 问题 5".
        holder.setText(R.id.tv_item_text, (position + 1) + ". 问题 " + item.hqid);
        return holder.getConvertView();
    }
}
