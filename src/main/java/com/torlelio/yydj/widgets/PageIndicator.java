/*
 * Declares an indicator that follows a ViewPager's page changes, can bind to a pager, and can jump
 * to a page.
 */
package com.torlelio.yydj.widgets;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Tells the indicator to refresh after the pager's content changes.
	 */
	public void notifyDataSetChanged();

}
