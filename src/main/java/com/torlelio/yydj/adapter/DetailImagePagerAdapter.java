/*
 * Image pager for the photos of a commodity detail page. Each page is a new ImageView that loads a
 * fixed host prefix joined with that entry's goodsImg. instantiateItem returns the ImageView
 * itself as the page key, which is why isViewFromObject compares by identity and destroyItem can
 * remove that object directly.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlelio.yydj.info.commodity.Body;
import com.torlelio.yydj.utils.ImageLoader;

import java.util.List;

/**
 * 商品详情顶部的大图翻页（commodity Body 的 photosMap）
 */
public class DetailImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Body.PhotosMap> images;

    public DetailImagePagerAdapter(Context context, List<Body.PhotosMap> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(imageView, "http://images.example/" + images.get(position).goodsImg);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
