/*
 * Binds one group post to the single text row, with the title on the first line and the post's
 * context on the next.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.XiaoZuListInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 小组帖子一行
 */
public class XiaoZuPostViewHolder extends BaseViewHolder<XiaoZuListInfo.ObjsBean> {

    public XiaoZuPostViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_text_row);
    }

    @Override
    public void setData(final XiaoZuListInfo.ObjsBean item) {
        // Concatenation turns a null title or context into the text "null".
        text(R.id.tv_item_text, item.title + "\n" + item.context);
    }

    private void text(int id, CharSequence value) {
        ((TextView) $(id)).setText(value);
    }

    private void showImage(int id, String url) {
        ImageLoader.load((ImageView) $(id), url);
    }
}
