// Stands in for StickyScrollView's callbacks (com.likebamboo, not served by Maven Central): keeps the sticky view over
// its placeholder until the placeholder scrolls off the top, then pins it to the top; with a next sticky view given,
// it is pushed up when that one reaches it.
package com.likebamboo.stickyscrollview;

import android.view.View;

public class StickyScrollViewCallbacks implements StickyScrollView.Callbacks {
    private final View stickyView, placeholderView, nextStickyView;
    private final StickyScrollView scrollView;

    public StickyScrollViewCallbacks(View stickyView, View placeholderView, StickyScrollView scrollView) {
        this(stickyView, placeholderView, null, scrollView);
    }

    public StickyScrollViewCallbacks(View stickyView, View placeholderView, View nextStickyView, StickyScrollView scrollView) {
        this.stickyView = stickyView;
        this.placeholderView = placeholderView;
        this.nextStickyView = nextStickyView;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged(int scrollY) {
        if (stickyView == null || placeholderView == null) return;
        float y = Math.max(placeholderView.getTop(), scrollY);
        if (nextStickyView != null && nextStickyView.getVisibility() == View.VISIBLE) {
            float nextTop = nextStickyView.getTop() + nextStickyView.getTranslationY();
            if (nextTop > placeholderView.getTop()) y = Math.min(y, nextTop - stickyView.getHeight());
        }
        stickyView.setTranslationY(y - stickyView.getTop());
    }

    /** Places the sticky view again for the current scroll position. */
    public void update() {
        onScrollChanged(scrollView.getScrollY());
    }
}
