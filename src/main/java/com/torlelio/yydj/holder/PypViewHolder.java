package com.torlelio.yydj.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.PaiInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 拍一拍报告一行（item_paiyipai）：图片和时间
 */
public class PypViewHolder extends BaseViewHolder<PaiInfo.PypBean> {

    public PypViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(final PaiInfo.PypBean item) {
        text(R.id.tv_read_time, item.addTime == null ? "" : item.addTime);
        showImage(R.id.iv_tuan_photo, item.img);
    }

    private void text(int id, CharSequence value) {
        ((TextView) $(id)).setText(value);
    }

    private void showImage(int id, String url) {
        ImageLoader.load((ImageView) $(id), url);
    }
}
