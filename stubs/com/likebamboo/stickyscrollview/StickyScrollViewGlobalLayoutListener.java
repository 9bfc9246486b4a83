// Stands in for StickyScrollView's layout listener (com.likebamboo, not served by Maven Central): places the sticky
// view again after each layout pass.
package com.likebamboo.stickyscrollview;

import android.view.ViewTreeObserver;

public class StickyScrollViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final StickyScrollViewCallbacks callbacks;

    public StickyScrollViewGlobalLayoutListener(StickyScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onGlobalLayout() {
        if (callbacks != null) callbacks.update();
    }
}
