/*
 * Supplies one network image per banner entry to a ViewPager, stretched to fit. Glide loads each
 * image from a fixed image host plus the entry's img path.
 */
package com.torlelio.yydj.widgets.AutoPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlelio.yydj.info.DakaWenInfo;

/**
 * 轮播图适配器：每页一张网络图片（img 拼在图片域名后）
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final DakaWenInfo info;

    public ImagePagerAdapter(Context context, DakaWenInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public int getCount() {
        // A null info or body counts as zero pages, so the pager shows nothing instead of failing.
        return info == null || info.body == null ? 0 : info.body.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load("http://images.example/" + info.body.get(position).img).into(imageView);
        container.addView(imageView);
        // The ImageView itself is the page key. That is why isViewFromObject compares by identity
        // and destroyItem removes it directly.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
