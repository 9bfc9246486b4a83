/*
 * Lists recommended articles as single-line titles, reusing rows through CommonViewHolder.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.ArtclesInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情页下方的推荐文章标题列表
 */
public class RecommendArtclesAdapter extends CommonAdapter<ArtclesInfo> {

    public RecommendArtclesAdapter(Context context, List<ArtclesInfo> artcles) {
        super(context, artcles);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates with the parent's context, so the adapter's own context is not needed here;
        // recycled rows keep their cached views and only the text changes.
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_text_row, position);
        final ArtclesInfo item = mDatas.get(position);
        holder.setText(R.id.tv_item_text, item.title);
        return holder.getConvertView();
    }
}
