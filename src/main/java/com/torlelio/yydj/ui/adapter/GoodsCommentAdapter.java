/*
 * Shows product reviews in media rows: the reviewer's round avatar, name and review text, with the
 * review time above the purchased spec. Each item in mDatas is read through its getters, and the
 * holder comes from CommonViewHolder.getHolder on the shared layout.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.GoodsCommentInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情里的评价列表：头像、名字、评价、时间与规格
 */
public class GoodsCommentAdapter extends CommonAdapter<GoodsCommentInfo.BodyEntity.ObjsEntity> {

    public GoodsCommentAdapter(Context context, List<GoodsCommentInfo.BodyEntity.ObjsEntity> comments) {
        super(context, comments);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final GoodsCommentInfo.BodyEntity.ObjsEntity item = mDatas.get(position);
        holder.showCircle(R.id.iv_item_icon, item.getUser_img());
        holder.setText(R.id.tv_item_title, "" + (item.getTrueName()));
        holder.setText(R.id.tv_item_desc, "" + (item.getEvaluatesInfo()));
        // Only the spec has a null guard. With a null spec, the extra text is the time followed by
        // a newline and nothing else; for example, time t gives t and then an empty second line.
        holder.setText(R.id.tv_item_extra, "" + (item.getEvaluatesAddTime() + "\n" + (item.getEvaluatesGoodsSpec() == null ? "" : item.getEvaluatesGoodsSpec())));
        return holder.getConvertView();
    }
}
