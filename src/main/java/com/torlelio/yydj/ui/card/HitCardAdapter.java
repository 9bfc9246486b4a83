/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager, so each page position maps
 * straight to a list index and the page count equals the list size.
 */
package com.torlelio.yydj.ui.card;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HitCardAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragments;

    public HitCardAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
