/*
 * Renders class or group posts as media rows: the poster's avatar drawn as a circle, the title
 * with a pinned marker, the post body, and the poster's name with the post time.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.info.ClassPostInfo;
import java.util.List;

/**
 * 班级/小组动态列表（小组动态的条目与班级动态同一结构）
 */
public class ClassPostAdapter extends CommonAdapter<ClassPostInfo.ClassPostListBean> {

    /**
     * The unchecked cast lets a list of any subtype be passed straight in; every element is a
     * ClassPostListBean, so reads from it are type-correct.
     */
    @SuppressWarnings("unchecked")
    public ClassPostAdapter(Context context, List<? extends ClassPostInfo.ClassPostListBean> posts) {
        super(context, (List<ClassPostInfo.ClassPostListBean>) posts);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(parent.getContext(), convertView, parent, R.layout.item_media_row, position);
        final ClassPostInfo.ClassPostListBean item = mDatas.get(position);
        holder.showCircle(R.id.iv_item_icon, item.user == null ? null : item.user.img);
        // Only isTop equal to 1 adds the pinned prefix.
        holder.setText(R.id.tv_item_title, (item.isTop == 1 ? "[置顶] " : "") + item.title);
        holder.setText(R.id.tv_item_desc, "" + item.context);
        // Without a user, both the name and its two-space separator are dropped, leaving only the
        // time.
        holder.setText(R.id.tv_item_extra, (item.user == null ? "" : item.user.trueName + "  ") + item.addTime);
        return holder.getConvertView();
    }
}
