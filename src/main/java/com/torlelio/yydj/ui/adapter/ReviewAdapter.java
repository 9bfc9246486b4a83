/*
 * Lists reviews as rows labelled only by their one-based position. A tap on a row's star is
 * reported to the star listener and then to the item listener, both with the row's position; the
 * row itself gets no listener here.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.ReviewInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 营养师点评列表，每行右侧一颗星（点星由页面切换图标）
 */
public class ReviewAdapter extends CommonAdapter<ReviewInfo.ObjsBean> {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public interface OnStarClickListener {
        void onClick(View view, int position);
    }

    /**
     * Both listeners are optional; each unset one is skipped.
     */
    private OnItemClickListener itemClickListener;
    private OnStarClickListener starClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        this.starClickListener = listener;
    }

    public ReviewAdapter(Context context, List<ReviewInfo.ObjsBean> reviews) {
        super(context, reviews);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_review, position);
        final ReviewInfo.ObjsBean item = mDatas.get(position);
        // For example, the third row reads "点评 3".
        holder.setText(R.id.tv_review_content, "点评 " + (position + 1));
        holder.getView(R.id.id_iv_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star listener always runs before the item listener, and both get the same
                // view and position.
                if (starClickListener != null) starClickListener.onClick(v, position);
                if (itemClickListener != null) itemClickListener.onClick(v, position);
            }
        });
        return holder.getConvertView();
    }
}
