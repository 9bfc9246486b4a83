/*
 * List adapter for comment picture-and-text entries. Each row loads the entry's accessory address
 * as the image and shows comtent as the caption.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.CommentReplyInfo;
import com.torlelio.yydj.utils.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论里的图文列表（图片在上，说明文字在下）
 */
public class LvMapAdapter extends CommonAdapter<CommentReplyInfo.PicDesc> {

    public LvMapAdapter(Context context, List<CommentReplyInfo.PicDesc> picDesc) {
        super(context, picDesc);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_pic_desc, position);
        final CommentReplyInfo.PicDesc item = mDatas.get(position);
        ImageLoader.load((ImageView) holder.getView(R.id.iv_pic_desc), item.accessory);
        // A null comtent is shown as an empty string. Setting it every time also replaces the text
        // left by a recycled row.
        holder.setText(R.id.tv_pic_desc, item.comtent == null ? "" : item.comtent);
        return holder.getConvertView();
    }
}
