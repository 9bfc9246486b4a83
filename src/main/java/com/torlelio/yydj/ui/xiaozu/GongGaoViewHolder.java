/*
 * Binds one group announcement to the shared single-text row, putting only its title into
 * tv_item_text. The holder is created against the parent list's ViewGroup and refilled through
 * setData for each announcement it shows.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.GongGaoInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 小组公告一行
 */
public class GongGaoViewHolder extends BaseViewHolder<GongGaoInfo.ObjsBean> {

    public GongGaoViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_text_row);
    }

    @Override
    public void setData(final GongGaoInfo.ObjsBean item) {
        text(R.id.tv_item_text, item.title);
    }

    private void text(int id, CharSequence value) {
        ((TextView) $(id)).setText(value);
    }

    private void showImage(int id, String url) {
        ImageLoader.load((ImageView) $(id), url);
    }
}
