/*
 * Shows the chosen images as horizontal thumbnails in a BaseRecyclerAdapter, loading each path
 * with ImageLoader and making its delete button visible. A tap on that button removes the image
 * from mDatas and redraws the whole list.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseRecyclerAdapter;
import com.torlelio.yydj.utils.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖/提问页已选图片的横向缩略图，点删除键去掉一张
 */
public class PhotoAdapter extends BaseRecyclerAdapter<String> {

    public PhotoAdapter(Context context, List<String> photos) {
        super(context, photos);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_published_grida;
    }

    @Override
    protected void bind(final Holder holder, final String item, final int position) {
        ImageLoader.load((ImageView) holder.getView(R.id.item_grida_image), item);
        View delete = holder.getView(R.id.item_grida_bt);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, because earlier deletions shift the
                // rows that come after them.
                int pos = holder.getAdapterPosition();
                // A position outside the list, such as a negative one, is ignored, so an outdated
                // tap cannot remove the wrong item or throw.
                if (pos >= 0 && pos < mDatas.size()) {
                    mDatas.remove(pos);
                    notifyDataSetChanged();
                }
            }
        });
    }
}
