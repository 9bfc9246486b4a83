package com.torlelio.yydj.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultPageTransformer implements ViewPager.PageTransformer {
	final static float MIN_SCALE = 0.75f;
	final static float MIN_ALPHA = 0.75f;

	@Override
	public void transformPage(View page, float position) {
	  int pageWidth = page.getWidth();
	  int pageHeight = page.getHeight();
	  
	  if (position < -1) { 
	      // [-Infinity,-1)
	      // This page is way off-screen to the left.
	      page.setAlpha(0);

	    } else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 ~ -1 ；b页从1 ~ 0.0
	      // [-1,1]
	      // Modify the default slide transition to shrink the page as well
	        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
	        // At |position| 0.25 the scale is 0.75, so a 400px-tall page gets a 50px margin.
	        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
	        float horzMargin = pageWidth * (1 - scaleFactor) / 2;
	 
	        if (position < 0) {
	            // Pages left of center move down and pages right of center move up, by the
	            // vertical margin minus half the horizontal margin.
	            page.setTranslationY(vertMargin - horzMargin / 2);
	        } else {
	            page.setTranslationY(-vertMargin + horzMargin / 2);
	        }
	        page.setScaleX(scaleFactor);
	        page.setScaleY(scaleFactor);
	        // Fade the page in proportion to its scale
	        page.setAlpha((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA) + MIN_ALPHA);
	    } else { //[1,+Infinity]
	      // This page is way off-screen to the right.
	      page.setAlpha(0);
	    }
	  }
}
