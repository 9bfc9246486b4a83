package com.torlelio.yydj.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.PointRecordInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 营养币记录一行：说明、时间、分数
 */
public class PointRecordHolder extends BaseViewHolder<PointRecordInfo.BodyEntity.RecordEntity> {

    public PointRecordHolder(ViewGroup parent) {
        super(parent, R.layout.item_media_row);
    }

    @Override
    public void setData(final PointRecordInfo.BodyEntity.RecordEntity item) {
        $(R.id.iv_item_icon).setVisibility(View.GONE);
        text(R.id.tv_item_title, "" + item.description);
        text(R.id.tv_item_desc, "" + item.addTime);
        text(R.id.tv_item_extra, "" + item.points);
    }

    private void text(int id, CharSequence value) {
        ((TextView) $(id)).setText(value);
    }

    private void showImage(int id, String url) {
        ImageLoader.load((ImageView) $(id), url);
    }
}
