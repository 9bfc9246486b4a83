/*
 * Shows image addresses in a horizontal BaseRecyclerAdapter list, one image per item on the
 * item_image layout, passing each string unchanged to showImage.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseRecyclerAdapter;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级介绍里的图片横向列表
 */
public class ImageAdapter extends BaseRecyclerAdapter<String> {

    public ImageAdapter(Context context, List<String> images) {
        super(context, images);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_image;
    }

    @Override
    protected void bind(final Holder holder, final String item, final int position) {
        holder.showImage(R.id.iv_item_image, item);
    }
}
