/*
 * Plays an exit animation over duration ms (default 500). The view moves 250dp down from its
 * resting place while fading from opaque to transparent. Visibility is left unchanged.
 */
package com.torlelio.yydj.widgets.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 退场动画：向下滑出并淡出
 */
public class SlideBottomExit {

    private long duration = 500;

    public SlideBottomExit duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void playOn(View view) {
        float h = 250 * view.getResources().getDisplayMetrics().density;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, h),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
        set.setDuration(duration);
        set.start();
    }
}
