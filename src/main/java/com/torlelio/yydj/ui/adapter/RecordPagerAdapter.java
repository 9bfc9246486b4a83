/*
 * Pages through a fixed list of fragments, with optional tab titles taken by index from a parallel
 * array.
 */
package com.torlelio.yydj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 分页适配器：页签标题可为空（档案记录、我的报告、班级、订单、问答、留言、文章翻页等共用）
 */
public class RecordPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public RecordPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Without titles, getPageTitle returns null for every page.
        this(fm, fragments, null);
    }

    public RecordPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles ) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles shorter than the fragments leave the later pages untitled; with 3 fragments and 2
        // titles, page 2 gets null.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
