/*
 * Photo picker grid for the report, sign-up and note pages. A String item is a chosen photo with a
 * delete button, and any other item is the add tile that opens PhotoPickerDialog. Each constructor
 * wraps its page in a Remover, so deleting a photo calls back into that page's removePhoto before
 * the grid refreshes.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.common.CommonAdapter;
import com.torlelio.yydj.adapter.common.CommonViewHolder;
import com.torlelio.yydj.ui.report.ReadingReportActivity;
import com.torlelio.yydj.ui.signing.SendManageNoteActivity;
import com.torlelio.yydj.ui.signing.SignApplyActivity;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.PhotoPickerDialog;

import java.util.List;

/**
 * 阅读报告提交页、签约申请页、管理笔记发送页的选图网格：String 为图片地址/路径（带删除键），最后的 Integer 占位格为“添加图片”，点开选图
 */
public class PhotoGridAdapter extends CommonAdapter<Object> {

    /** 删除一张图片：交给页面，页面同时去掉它记的上传数据 */
    private interface Remover {
        void remove(int position);
    }

    /**
     * Bound once in the constructor to whichever page created the adapter.
     */
    private final Remover remover;

    public PhotoGridAdapter(final ReadingReportActivity activity, List<Object> photos) {
        super(activity, photos);
        remover = new Remover() {
            @Override
            public void remove(int position) {
                activity.removePhoto(position);
            }
        };
    }

    public PhotoGridAdapter(final SignApplyActivity activity, List<Object> photos) {
        super(activity, photos);
        remover = new Remover() {
            @Override
            public void remove(int position) {
                activity.removePhoto(position);
            }
        };
    }

    public PhotoGridAdapter(final SendManageNoteActivity activity, List<Object> photos) {
        super(activity, photos);
        remover = new Remover() {
            @Override
            public void remove(int position) {
                activity.removePhoto(position);
            }
        };
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.item_published_grida, position);
        ImageView imageView = holder.getView(R.id.item_grida_image);
        Button deleteButton = holder.getView(R.id.item_grida_bt);
        Object item = mDatas.get(position);
        if (item instanceof String) {
            ImageLoader.load(imageView, (String) item);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page removes the entry at this position. The adapter only refreshes
                    // afterwards and does not change mDatas itself.
                    remover.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Clears the add-photo listener that a recycled add tile may still carry.
            imageView.setOnClickListener(null);
        } else {
            imageView.setImageResource(R.drawable.iv_add_photo);
            deleteButton.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext is always one of the three page activities passed to the
                    // constructors, so this cast holds.
                    new PhotoPickerDialog((Activity) mContext).show();
                }
            });
        }
        return holder.getConvertView();
    }
}
