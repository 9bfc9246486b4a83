/*
 * Links a FixedIndicatorView tab strip to a ViewPager in both directions. A tab selection moves
 * the pager without animation, and the pager's scroll offset and selected page flow back to the
 * strip so its bar follows the pages. IndicatorFragmentPagerAdapter lets one subclass supply both
 * the tab views and the page fragments from a single count. setAdapter builds every tab view at
 * once, hands the wrapped FragmentPagerAdapter to the pager and then aligns the strip with the
 * pager's page. The listeners are installed in the constructor, so they are in place before any
 * adapter is set.
 */
package com.torlelio.yydj.widgets.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把 Tab 栏和 ViewPager 连起来：点 Tab 翻页，翻页时 Tab 和滑块跟着走
 */
public class IndicatorViewPager {

    /** 页面是 Fragment 的适配器：getViewForTab 生成 Tab，getFragmentForPage 生成页面 */
    public static abstract class IndicatorFragmentPagerAdapter {
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // The wrapped adapter forwards both the page count and page creation to this object,
            // so tabs and pages always agree on the count; FragmentPagerAdapter asks getItem only
            // for a position whose fragment the fragment manager does not already hold.
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public FragmentPagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }

    private final FixedIndicatorView indicatorView;
    private final ViewPager viewPager;

    public IndicatorViewPager(FixedIndicatorView indicatorView, final ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnItemSelectListener(new FixedIndicatorView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // When the page changes, ViewPager reports it through onPageSelected below, which
                // sets the strip's current item once more.
                viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicatorView.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        View[] tabs = new View[adapter.getCount()];
        // convertView is always null here, so every tab view is built new; the count is read once,
        // so tabs are not rebuilt if getCount later changes.
        for (int i = 0; i < tabs.length; i++) tabs[i] = adapter.getViewForTab(i, null, indicatorView);
        indicatorView.setTabs(tabs);
        viewPager.setAdapter(adapter.getPagerAdapter());
        // The pager may already stand on a page other than 0, so the strip is set from the pager
        // rather than assumed to start at the first tab.
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
}
