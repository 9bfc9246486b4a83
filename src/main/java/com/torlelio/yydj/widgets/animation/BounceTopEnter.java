/*
 * Plays an entrance animation over duration ms (default 1000). The view drops from 250dp above its
 * place, overshoots 30 px below it, rebounds to 10 px above and settles at 0. At the same time its
 * alpha rises from 0 to 1 within the first third of the run.
 */
package com.torlelio.yydj.widgets.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 进场动画：从上方落下并弹跳、同时淡入
 */
public class BounceTopEnter {

    private long duration = 1000;

    public BounceTopEnter duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void playOn(View view) {
        // This is negative, so the view starts above its resting place. The later keyframes are
        // raw pixels, not scaled by density.
        float h = -250 * view.getResources().getDisplayMetrics().density;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "translationY", h, 30, -10, 0));
        set.setDuration(duration);
        set.start();
    }
}
