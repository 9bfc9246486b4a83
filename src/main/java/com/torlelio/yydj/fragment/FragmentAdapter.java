/*
 * Feeds a FragmentPagerAdapter from a fixed list of fragments: getItem returns the entry at the
 * page index, and getCount is the list size.
 */
package com.torlelio.yydj.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 *  Fragment的适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	/**
	 * The list order defines the page order. The list is kept as passed in, not copied here.
	 */
	private List<Fragment> fragments;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		super.destroyItem(view, position, object);
	}
}
