/*
 * Binds one course search result into a media row: image, title and enrolment count, with the
 * extra line cleared.
 */
package com.torlelio.yydj.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.CoureSearchInfo;
import com.torlelio.yydj.utils.ImageLoader;

/**
 * 课程搜索结果一行：图片、标题、报名人数
 */
public class CourseViewHolder extends BaseViewHolder<CoureSearchInfo.ObjsBean> {

    public CourseViewHolder(View itemView, Context context) {
        super(itemView);
        // 页面给的条目布局里没有控件时，放进一行课程的控件
        if (itemView instanceof ViewGroup && ((ViewGroup) itemView).getChildCount() == 0) {
            // Inflating with attachToRoot true puts the row's views inside itemView, so the id
            // lookups in setData find them.
            android.view.LayoutInflater.from(context).inflate(R.layout.item_media_row, (ViewGroup) itemView, true);
        }
    }

    @Override
    public void setData(final CoureSearchInfo.ObjsBean item) {
        showImage(R.id.iv_item_icon, item.img);
        text(R.id.tv_item_title, "" + item.title);
        // An orderNum of 12 shows as "12人报名". The extra text is set to empty so a recycled row
        // keeps no old value.
        text(R.id.tv_item_desc, "" + item.orderNum + "人报名");
        text(R.id.tv_item_extra, "");
    }

    private void text(int id, CharSequence value) {
        ((TextView) $(id)).setText(value);
    }

    private void showImage(int id, String url) {
        ImageLoader.load((ImageView) $(id), url);
    }
}
