/*
 * Binds product reviews to list rows, showing the reviewer's avatar, name, time, optional text and
 * up to three review photos. Tapping a photo opens a full-screen preview that starts at that
 * photo. The adapter shares a single imgs list: getView fills it with the current review's photos
 * to lay out the row, and a click listener refills it with its own review's photos just before
 * opening the preview. Its contents therefore matter only at those two moments.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.GoodsCommentInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class ShoppingCommentAdapter extends BaseAdapter {
    private Activity context;
    private List<GoodsCommentInfo.BodyEntity.ObjsEntity> list;
    private ImageLoader mLoader;
    /**
     * Shared scratch list that is emptied in getCount, getView and every click before it is
     * refilled.
     */
    private ArrayList<String> imgs;

    public ShoppingCommentAdapter(Activity context,
                                  List<GoodsCommentInfo.BodyEntity.ObjsEntity> objs) {
        this.context = context;
        this.list = objs;
        mLoader = ImageLoader.getInstance();
        imgs = new ArrayList<>();
    }

    @Override
    public int getCount() {
        imgs.clear();
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up once when a row is inflated and kept in the tag. A recycled row
        // reuses its holder, so every field below must be set or reset on each bind.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.subject_list_item,
                    null);
            holder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
            holder.goods_comments_person = (TextView) convertView.findViewById(R.id.tv_shopping_name);
            holder.goods_comments_context = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.iv_shopping_comment01 = (ImageView) convertView.findViewById(R.id.iv_shopping_comment01);
            holder.iv_shopping_comment02 = (ImageView) convertView.findViewById(R.id.iv_shopping_comment02);
            holder.iv_shopping_comment03 = (ImageView) convertView.findViewById(R.id.iv_shopping_comment03);
            holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 加载数据
        final GoodsCommentInfo.BodyEntity.ObjsEntity objsEntity = list.get(position);
        if (objsEntity != null) {
            // The avatar goes through the project's own circular loader, not the universal image
            // loader held in mLoader.
            com.torlelio.yydj.utils.ImageLoader.loadCircle(holder.iv_touxiang, objsEntity.getUser_img());
            holder.goods_comments_person.setText(objsEntity.getTrueName());
            holder.tv_comment_time.setText(objsEntity.getEvaluatesAddTime());
            // Null or empty text hides the text view. The other branch sets it back to VISIBLE,
            // because the recycled row may have hidden it.
            if (TextUtils.isEmpty(objsEntity.getEvaluatesInfo())) {
                holder.goods_comments_context.setVisibility(View.GONE);
            } else {
                holder.goods_comments_context.setVisibility(View.VISIBLE);
                holder.goods_comments_context.setText(objsEntity.getEvaluatesInfo());
            }
            // only this comment's images
            imgs.clear();
            if (objsEntity.imgs != null) {
                imgs.addAll(objsEntity.imgs);
            }
            // Slots are filled by photo count, and unused slots are cleared so a recycled row does
            // not keep another review's photos. For example, two photos load slots 1 and 2, clear
            // slot 3 and give slot 3 a null listener.
            if (imgs.size() > 0) {
                holder.ll_comment.setVisibility(View.VISIBLE);
                if (imgs.size() == 1) {
                    loadNetImage(holder.iv_shopping_comment01, imgs.get(0));
                    clearImage(holder.iv_shopping_comment02);
                    clearImage(holder.iv_shopping_comment03);
                } else if (imgs.size() == 2) {
                    loadNetImage(holder.iv_shopping_comment01, imgs.get(0));
                    loadNetImage(holder.iv_shopping_comment02, imgs.get(1));
                    clearImage(holder.iv_shopping_comment03);
                } else if (imgs.size() == 3) {
                    loadNetImage(holder.iv_shopping_comment01, imgs.get(0));
                    loadNetImage(holder.iv_shopping_comment02, imgs.get(1));
                    loadNetImage(holder.iv_shopping_comment03, imgs.get(2));
                }
                // Empty slots get a null listener so tapping them does nothing. Each listener
                // holds the review entity, not the row position.
                holder.iv_shopping_comment01.setOnClickListener(new MyListener(objsEntity));
                holder.iv_shopping_comment02.setOnClickListener(imgs.size() > 1 ? new MyListener(objsEntity) : null);
                holder.iv_shopping_comment03.setOnClickListener(imgs.size() > 2 ? new MyListener(objsEntity) : null);
            } else {
                holder.ll_comment.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    /**
     * Shows the same placeholder while loading, for an empty url and on failure, and caches
     * results in memory and on disk.
     */
    private void loadNetImage(ImageView imageView, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ease_default_image)
                .showImageForEmptyUri(R.drawable.ease_default_image)
                .showImageOnFail(R.drawable.ease_default_image)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
        mLoader.displayImage(url, imageView, options);
    }

    /**
     * Cancels any pending load first, so a slow earlier request cannot repaint the slot after it
     * has been cleared.
     */
    private void clearImage(ImageView imageView) {
        mLoader.cancelDisplayTask(imageView);
        imageView.setImageDrawable(null);
    }

    /**
     * Opens the photo preview at the given index, with deletion turned off.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        PhotoPreview.builder()
                .setPhotos(urls)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(context);
    }

    static class ViewHolder {
        ImageView iv_touxiang;
        TextView goods_comments_person;
        TextView goods_comments_context;
        TextView tv_comment_time;
        ImageView iv_shopping_comment01;
        ImageView iv_shopping_comment02;
        ImageView iv_shopping_comment03;
        LinearLayout ll_comment;
    }

    private class MyListener implements View.OnClickListener {
        private GoodsCommentInfo.BodyEntity.ObjsEntity objsEntity;

        public MyListener(GoodsCommentInfo.BodyEntity.ObjsEntity objsEntity) {
            this.objsEntity = objsEntity;
        }

        @Override
        public void onClick(View v) {
            // The tapped slot's id picks the index the preview starts at. For example, the second
            // slot opens the review's photos at index 1.
            switch (v.getId()) {
                case R.id.iv_shopping_comment01:

                    imgs.clear();
                    imgs.addAll(objsEntity.imgs);
                    imageBrower(0, imgs);
                    break;
                case R.id.iv_shopping_comment02:
                    imgs.clear();
                    imgs.addAll(objsEntity.imgs);
                    imageBrower(1, imgs);
                    break;
                case R.id.iv_shopping_comment03:

                    imgs.clear();
                    imgs.addAll(objsEntity.imgs);
                    imageBrower(2, imgs);
                    break;
            }
        }
    }
}
