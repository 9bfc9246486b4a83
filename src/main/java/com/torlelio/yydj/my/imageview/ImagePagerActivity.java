/*
 * Builds its whole view in code: a black FrameLayout with a full-size ViewPager and a
 * bottom-centered indicator TextView. The pager's adapter creates one ImageView per page on
 * demand, loads its URL with Glide, removes the view when the page is destroyed, and finishes the
 * activity on a tap. A page-change listener keeps the indicator text in step with the selected
 * page.
 */
package com.torlelio.yydj.my.imageview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片浏览：左右翻看 image_urls 中的图片，从 image_index 开始，底部显示“当前/总数”，点图片关闭
 */
public class ImagePagerActivity extends Activity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private TextView indicator;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing URL list becomes an empty one, so the adapter's getCount and get calls never
        // see null.
        if (urls == null) urls = new ArrayList<String>();
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 20dp converted to pixels for the bottom margin.
        lp.bottomMargin = (int) (20 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so off-screen pages don't pile up
                // in the container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so position 1 of 3 reads 2/3.
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        pager.setCurrentItem(index);
        // At index 0 the pager is already on page 0 and reports no selection, so the text is set
        // directly here; with no URLs it reads 1/0.
        indicator.setText((index + 1) + "/" + urls.size());
    }
}
