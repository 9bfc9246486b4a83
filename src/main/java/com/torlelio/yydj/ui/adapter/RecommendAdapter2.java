/*
 * Shows each recommended question with the answerer's avatar in a circle, the question as title,
 * the answerer's name and title, and the price with the listen count.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.RecommendInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答推荐列表：答主头像、问题、答主、价格与收听数
 */
public class RecommendAdapter2 extends CommonAdapter<RecommendInfo.BodyBean> {

    public RecommendAdapter2(Context context, List<RecommendInfo.BodyBean> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final RecommendInfo.BodyBean item = mDatas.get(position);
        // A null aUser gives showCircle a null image and leaves the description blank.
        holder.showCircle(R.id.iv_item_icon, item.aUser == null ? null : item.aUser.userImg);
        holder.setText(R.id.tv_item_title, item.question == null ? "" : item.question);
        // When aUser is present, a null name or title prints as "null".
        holder.setText(R.id.tv_item_desc, item.aUser == null ? "" : item.aUser.userName + " " + item.aUser.title);
        // For example, price 9.9 and listen 30 give "￥9.9" over "30人听过".
        holder.setText(R.id.tv_item_extra, "￥" + item.price + "\n" + item.listen + "人听过");
        return holder.getConvertView();
    }
}
