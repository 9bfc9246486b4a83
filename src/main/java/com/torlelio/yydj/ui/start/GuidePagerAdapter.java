/*
 * Pages through a fixed list of prepared ImageViews for the guide screen. Each ImageView is itself
 * the page, added to the pager's container when shown and removed when dropped.
 */
package com.torlelio.yydj.ui.start;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页的图片翻页
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final List<ImageView> images;

    public GuidePagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works only because instantiateItem returns the page view itself as
        // the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = images.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
